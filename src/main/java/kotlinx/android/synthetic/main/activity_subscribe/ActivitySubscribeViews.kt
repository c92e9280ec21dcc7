// Synthetic view accessors of layout activity_subscribe (kotlin-android-extensions' generated properties), looked up by id.
package kotlinx.android.synthetic.main.activity_subscribe

import com.belnotix.myviapresse.R
import android.app.Activity
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.belnotix.myviapresse.utils.CurvedSidesButton

/**
 * Typed LinearLayout here, while other synthetic packages type base_layout differently. Each read
 * repeats the lookup and throws at the getter if the layout has no such id.
 */
val Activity.base_layout: LinearLayout get() = findViewById(R.id.base_layout)
val Activity.back_arrow: ImageView get() = findViewById(R.id.back_arrow)
val Activity.progress: ProgressBar get() = findViewById(R.id.progress)
/**
 * Cast to the project's CurvedSidesButton, so a plain button under this id fails the cast.
 */
val Activity.sign_up_button: CurvedSidesButton get() = findViewById(R.id.sign_up_button)
val Activity.email_edit_text: EditText get() = findViewById(R.id.email_edit_text)
val Activity.user_first_name_edit_text: EditText get() = findViewById(R.id.user_first_name_edit_text)
val Activity.user_last_name_edit_text: EditText get() = findViewById(R.id.user_last_name_edit_text)
val Activity.password_edit_text: EditText get() = findViewById(R.id.password_edit_text)
/**
 * This id is separate from password_edit_text, so each getter returns its own field.
 */
val Activity.password_confirm_edit_text: EditText get() = findViewById(R.id.password_confirm_edit_text)
val Activity.terms: TextView get() = findViewById(R.id.terms)
