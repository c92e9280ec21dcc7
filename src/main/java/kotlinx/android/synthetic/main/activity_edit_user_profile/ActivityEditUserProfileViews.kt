// Synthetic view accessors of layout activity_edit_user_profile (kotlin-android-extensions' generated properties), looked up by id.
package kotlinx.android.synthetic.main.activity_edit_user_profile

import com.belnotix.myviapresse.R
import android.app.Activity
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import com.belnotix.myviapresse.utils.CurvedSidesButton

/**
 * Each getter calls findViewById again on every access. Its result is checked against the non-null
 * property type, so an id missing from the current layout throws at the getter rather than later.
 */
val Activity.validate: CurvedSidesButton get() = findViewById(R.id.validate)
val Activity.user_first_name_edit_text: EditText get() = findViewById(R.id.user_first_name_edit_text)
val Activity.user_last_name_edit_text: EditText get() = findViewById(R.id.user_last_name_edit_text)
val Activity.email_edit_text: EditText get() = findViewById(R.id.email_edit_text)
val Activity.profile_form: LinearLayout get() = findViewById(R.id.profile_form)
val Activity.progress_bar: ProgressBar get() = findViewById(R.id.progress_bar)
val Activity.back_arrow: ImageView get() = findViewById(R.id.back_arrow)
/**
 * The declared property type fixes the cast. A view of another class under this id throws
 * ClassCastException when read.
 */
val Activity.user_avatar: ImageView get() = findViewById(R.id.user_avatar)
