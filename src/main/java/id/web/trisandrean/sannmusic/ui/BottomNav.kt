package id.web.trisandrean.sannmusic.ui

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.bottomnavigation.BottomNavigationView

/** The main screen's bottom tabs: Material's bar, taking the app's six tabs instead of five. */
class BottomNav(context: Context, attrs: AttributeSet?) : BottomNavigationView(context, attrs) {
    /**
     * Material's bar allows five items by default; the menu's six tabs need this raised.
     */
    override fun getMaxItemCount(): Int = 6
}
