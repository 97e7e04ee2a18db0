/*
 * Builds a new filled oval drawable in one fixed colour on each call.
 */
package k2

import android.graphics.drawable.Drawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape

fun progressDrawable(): Drawable = ShapeDrawable(OvalShape()).apply { paint.color = 0xFF2E7D32.toInt() }
