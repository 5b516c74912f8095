// Stand-in for the stackedhorizontalprogressbar library's widget (not served by any registry
// here): a horizontal bar with a max, a progress and a secondary progress stacked on it, drawn
// with the resources named by this package's R.
package github.nisrulz.stackedhorizontalprogressbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class StackedHorizontalProgressBar extends ProgressBar {

    public StackedHorizontalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setProgressDrawable(context.getResources().getDrawable(R.drawable.stacked_horizontal_progress, context.getTheme()));
    }
}
