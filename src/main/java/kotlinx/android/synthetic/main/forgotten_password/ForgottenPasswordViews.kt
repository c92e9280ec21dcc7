// Synthetic view accessors of layout forgotten_password (kotlin-android-extensions' generated properties), looked up by id.
package kotlinx.android.synthetic.main.forgotten_password

import com.belnotix.myviapresse.R
import android.app.Activity
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import com.belnotix.myviapresse.utils.CurvedSidesButton

/**
 * The same name as in other synthetic packages, where it has other types. A file's import picks
 * which getter it gets.
 */
val Activity.base_layout: LinearLayout get() = findViewById(R.id.base_layout)
val Activity.back_arrow: ImageView get() = findViewById(R.id.back_arrow)
/**
 * The lookup runs on every read and throws at the getter if the layout has no button_progress.
 */
val Activity.button_progress: ProgressBar get() = findViewById(R.id.button_progress)
val Activity.forgotten_password_validate_button: CurvedSidesButton get() = findViewById(R.id.forgotten_password_validate_button)
val Activity.user_mail_edit_text: EditText get() = findViewById(R.id.user_mail_edit_text)
