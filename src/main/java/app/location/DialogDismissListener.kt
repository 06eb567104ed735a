/*
 * Cancels the given dialog on click; the update popup's tvLatter view uses it.
 */
package app.location

import android.app.Dialog
import android.view.View

internal class DialogDismissListener(private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.cancel()
    }
}
