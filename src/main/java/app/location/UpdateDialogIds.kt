package app.location

import com.cytanex.R

/** Ids of the views that the update dialog and the Java screens look up. */
object UpdateDialogIds {
    const val tvLatter = R.id.tvLatter
    const val tvUpdate = R.id.tvUpdate
    const val tvEnter = R.id.tvEnter
    const val ivMessage = R.id.ivMessage
    const val ivCall = R.id.ivCall
    const val tvCnhindustry = R.id.tvCnhindustry
    const val tvCaseconstruction = R.id.tvCaseconstruction
    const val tvCapital = R.id.tvCapital
    const val tvITC = R.id.tvITC
    const val companyback = R.id.companyback
    const val tvPleaseWait = R.id.tvPleaseWait
}
