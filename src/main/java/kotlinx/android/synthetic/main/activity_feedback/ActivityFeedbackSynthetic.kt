// What the Kotlin Android Extensions plugin would generate for layout activity_feedback (the plugin
// cannot run in this Maven build): one Activity property per id FeedbackActivity uses.
package kotlinx.android.synthetic.main.activity_feedback

import android.app.Activity
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import com.ixravo.remindauto.R

val Activity.barBack: ImageView get() = findViewById(R.id.barBack)
val Activity.btn: Button get() = findViewById(R.id.btn)
val Activity.image1: ImageView get() = findViewById(R.id.image1)
val Activity.image2: ImageView get() = findViewById(R.id.image2)
val Activity.body: EditText get() = findViewById(R.id.body)
val Activity.qq: EditText get() = findViewById(R.id.qq)
val Activity.email: EditText get() = findViewById(R.id.email)
