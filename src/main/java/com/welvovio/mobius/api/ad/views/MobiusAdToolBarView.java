/*
 * Builds a toolbar by inflating a layout into this RelativeLayout and keeping the back button and
 * title view it contains. A click on the back button is passed to one replaceable listener, and
 * the setters change the title's text, size and visibility. The web activity uses it to show a
 * shortened page title and to close itself from the back arrow.
 */
package com.welvovio.mobius.api.ad.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.strategy.R;

public class MobiusAdToolBarView extends RelativeLayout {
  public ImageView backButton;
  public TextView titleText;
  public OnToolbarClickListener listener;


  public MobiusAdToolBarView(Context context) {
    this(context, null);
  }

  public MobiusAdToolBarView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public MobiusAdToolBarView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // With this as the root the layout's children are attached here, so the findViewById calls
    // below can find them.
    LayoutInflater.from(getContext()).inflate(R.layout.view_webview_toolbar, this);
    backButton = findViewById(R.id.toolbar_back_button);
    titleText = findViewById(R.id.toolbar_title_text);
    backButton.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // Clicks before a listener is set are ignored, and the listener always receives the back
        // button rather than the view passed in.
        if (null != listener) {
          listener.onToolbarClick(backButton);
        }
      }
    });
    backButton.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        if (null != listener) {
          listener.onToolbarClick(backButton);
        }
      }
    });
  }

  /**
   * Returns the title exactly as shown, including any "..." the caller added.
   */
  public String getWebTitle() {
    return titleText.getText().toString();
  }

  public void setOnADToolbarClickListener(OnToolbarClickListener listener) {
    this.listener = listener;
  }

  /**
   * TextView.setTextSize(float) treats the value as scaled pixels (sp).
   */
  public void setTitleSize(int size) {
    titleText.setTextSize(size);
  }

  /**
   * Takes View.VISIBLE, INVISIBLE or GONE.
   */
  public void setTitleVisibility(int visibility) {
    titleText.setVisibility(visibility);
  }

  public void setWebTitle(String pageTitle) {
    titleText.setText(pageTitle);
  }

  public interface OnToolbarClickListener {
    void onToolbarClick(View view);
  }

}
