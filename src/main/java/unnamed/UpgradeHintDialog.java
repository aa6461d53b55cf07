/*
 * Shows an update prompt built from a layout resource, with a title, a message, up to two buttons
 * and a no-show-again checkbox. setup stores the texts, the forced flag and the listener, and
 * onCreate reads them once. So setup must run before the dialog is first shown, and later calls do
 * not refresh the views.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

public class UpgradeHintDialog extends AlertDialog {

	public interface ClickListener {
		public void onLeftClick(UpgradeHintDialog diag);

		public void onRightClick(UpgradeHintDialog diag);
	}

	private String title;
	private String message;
	private String leftText;
	private String rightText;
	private TextView titleView;
	private TextView messageView;
	private Button leftButton;
	private Button rightButton;
	private ClickListener actionListener;
	private Context context;
	/**
	 * Public so the click listener can read the checkbox state. It stays false when forced hides
	 * the checkbox.
	 */
	public boolean noShowAgain = false; 
	private boolean forced = false;

	public UpgradeHintDialog(Context context) {
		super(context, R.style.MwUpgradeDialogTheme);
		this.context = context;
	}

	public void setup(String title, String msg, String leftText,
			String rightText, boolean forced, ClickListener actionHandler) {
		this.title = title;
		this.message = msg;
		this.leftText = leftText;
		this.rightText = rightText;
		this.actionListener = actionHandler;
		this.forced = forced;
	}

	/**
	 * Routes taps to the listener by view id. The dialog never dismisses itself, so the listener
	 * must call dismiss.
	 */
	private View.OnClickListener clickHandler = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.bt_dialog_left) {
				if (actionListener != null) {
					actionListener.onLeftClick(UpgradeHintDialog.this);
				}

			} else if (v.getId() == R.id.bt_dialog_right) {
				if (actionListener != null) {
					actionListener.onRightClick(UpgradeHintDialog.this);
				}
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		View dialogView = View.inflate(context, R.layout.dialog_upgrade_hint_layout, null);
		setContentView(dialogView);
		titleView = (TextView) dialogView.findViewById(R.id.tv_dialog_title);
		messageView = (TextView) dialogView.findViewById(R.id.tv_dialog_msg);

		leftButton = (Button) dialogView.findViewById(R.id.bt_dialog_left);
		leftButton.setOnClickListener(clickHandler);
		rightButton = (Button) dialogView.findViewById(R.id.bt_dialog_right);
		rightButton.setOnClickListener(clickHandler);
		CheckBox ckNoShow = (CheckBox) dialogView.findViewById(R.id.no_show_any_more);
		// When forced, the checkbox is hidden and no change listener is attached, so noShowAgain
		// cannot change.
		if (forced) {
			ckNoShow.setVisibility(View.GONE);
		} else {
			ckNoShow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					noShowAgain = isChecked;
				}
			});
		}

		refreshContent();

	}

	/**
	 * A button with null or empty text is hidden rather than shown blank, which is how a forced
	 * prompt loses its left button.
	 */
	private void refreshContent() {
		titleView.setText(title);
		messageView.setText(message);
		if (!TextUtils.isEmpty(leftText)) {
			leftButton.setVisibility(View.VISIBLE);
			leftButton.setText(leftText);
		} else {
			leftButton.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(rightText)) {
			rightButton.setVisibility(View.VISIBLE);
			rightButton.setText(rightText);
		} else {
			rightButton.setVisibility(View.GONE);
		}
	}

}
