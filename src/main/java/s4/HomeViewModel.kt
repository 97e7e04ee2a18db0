/*
 * An empty ViewModel: it adds no state or behaviour of its own.
 */
package s4

import androidx.lifecycle.ViewModel

class HomeViewModel : ViewModel()
