// Stand-in for the BetterImageView library's view class, written from this app's callers; runs on android.widget.ImageView.
package flm.b4a.betterimageview;

import android.content.Context;
import android.widget.ImageView;

public class BetterImageView extends ImageView {
	public BetterImageView(Context context) {
		super(context);
		setScaleType(ScaleType.FIT_XY);
	}
}
