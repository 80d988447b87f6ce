/*
 * Shows strings as check boxes, where only the row whose position equals selectedPosition is drawn
 * checked. Clicks are not resolved here. Each check change is forwarded with its current adapter
 * position to the listener set by setOnCheckedChangeListener, and the caller decides the new
 * selection.
 */
package com.game.strategy.ui.adapter;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.game.strategy.R;

public class TitleAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public OnItemCheckListener checkListener;
    /**
     * Defaults to 0, so the first row starts checked. Nothing here changes it, so a caller must
     * set it and rebind the rows to move the check.
     */
    public int selectedPosition;

    protected TitleAdapter() {
        super(0, null);
    }

    @Override
    public void convert(final BaseViewHolder holder, String item) {
        holder.setText(R.id.ck, item);
        final CheckBox checkBox = holder.getView(R.id.ck);
        if (selectedPosition == holder.getAdapterPosition()) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }
        //设置CheckBox选择事件
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (null != checkListener) {
                    // The position is read when the box changes rather than at bind time, so it
                    // stays correct after rows are inserted or removed.
                    checkListener.onItemChecked(buttonView, isChecked, holder.getAdapterPosition
                            ());
                }
            }
        });
    }

    public void setOnCheckedChangeListener(OnItemCheckListener listener) {
        this.checkListener = listener;
    }

    public interface OnItemCheckListener {
        public void onItemChecked(CompoundButton checkBox, boolean isChecked, int position);
    }

}
