/*
 * View shown while a callout runs. It displays a title and status text, starts its progress
 * spinner once inflated, and passes cancel clicks to a listener supplied by the caller. As an
 * AnswerHolder it reports at most one stored form answer, which is set through setAnswer.
 */
package com.lanbedex.dm.framework.forms.callouts

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.lanbedex.dm.framework.R
import com.lanbedex.dm.framework.views.RotatingImageView
import org.javarosa.core.model.FormIndex
import org.javarosa.core.model.data.IAnswerData
import org.raltalor.collect.android.widgets.AnswerHolder

class CalloutView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : ConstraintLayout(context, attrs, defStyle), AnswerHolder {
  /**
   * Child views are looked up on first use and then cached, so these must not be touched before
   * the layout's children have been added.
   */
  private val titleView by lazy { findViewById<TextView>(R.id.callout_title) }
  private val statusView by lazy { findViewById<TextView>(R.id.callout_status) }
  private val cancelButton by lazy { findViewById<Button>(R.id.cancel_button) }
  private val progressView by lazy { findViewById<RotatingImageView>(R.id.progress) }

  private var answer: Pair<FormIndex, IAnswerData>? = null

  override fun onFinishInflate() {
    super.onFinishInflate()

    progressView.startRotation()
  }

  fun setAnswer(formIndex: FormIndex, answerData: IAnswerData) {
    this.answer = Pair(formIndex, answerData)
  }

  var titleText: String = ""
    set(value) {
      field = value
      titleView.text = value
    }

  var statusText: String = ""
    set(value) {
      field = value
      statusView.text = value
    }

  fun setCancelListener(onCancelListener: View.OnClickListener) {
    cancelButton.setOnClickListener(onCancelListener)
  }

  /**
   * Builds a new map on each call. The map is empty until setAnswer has been called and otherwise
   * holds only the last answer set.
   */
  override fun getAnswers(): LinkedHashMap<FormIndex, IAnswerData> {
    return linkedMapOf<FormIndex, IAnswerData>().apply {
      answer?.let {
        set(it.first, it.second)
      }
    }
  }
}
