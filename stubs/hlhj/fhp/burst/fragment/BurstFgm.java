// Stand-in for the vendor's tip-off (爆料) module fragment, which the member centre hosts by class name:
// the module is not part of this build, so the page says the feature is not available.
package hlhj.fhp.burst.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class BurstFgm extends Fragment {
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView tv = new TextView(inflater.getContext());
        tv.setGravity(Gravity.CENTER);
        tv.setText("爆料功能暂未开通");
        return tv;
    }
}
