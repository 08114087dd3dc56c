// Stand-in for me.yokeyword.fragmentation.SupportActivity (not served here): an AppCompatActivity
// whose back press goes through onBackPressedSupport, which by default does the normal back
// (pop the fragment back stack, else finish).
package me.yokeyword.fragmentation

import androidx.appcompat.app.AppCompatActivity

open class SupportActivity : AppCompatActivity() {

    override fun onBackPressed() {
        onBackPressedSupport()
    }

    open fun onBackPressedSupport() {
        super.onBackPressed()
    }
}
