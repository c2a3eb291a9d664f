package com.lanbedex.citizenframeworklib.common

import android.content.Context
import android.text.method.ScrollingMovementMethod
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.lanbedex.citizenframeworklib.R

/**
 * A view suitable for displaying an empty view message. This is used when no cases/applications
 * can be displayed.
 */
class EmptyView : ConstraintLayout {

  constructor(context: Context) : super(context)

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

  constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
      super(context, attrs, defStyleAttr)

  private val imageView by lazy { findViewById<ImageView>(R.id.empty_view_image) }

  fun setMessage(text: String) {
    messageView.text = text
  }

  /**
   * Looked up lazily and cached on first use, so setMessage must only be called once the layout is
   * inflated.
   */
  private val messageView by lazy { findViewById<TextView>(R.id.empty_view_message) }

  /**
   * Children exist from this point, so the message view can be resolved here.
   */
  override fun onFinishInflate() {
    super.onFinishInflate()

    // Enable scrolling for the message box.
    messageView.movementMethod = ScrollingMovementMethod()
  }
}
