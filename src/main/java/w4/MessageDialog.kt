/*
 * Shows an alert with title, message and a plain OK button when constructed.
 */
package w4

import android.content.Context

import androidx.appcompat.app.AlertDialog

class MessageDialog(context: Context, title: String, message: String) {

    init {
        AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton("OK", null).show()
    }
}
