package com.pelnelix.ventures.usercenter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.pelnelix.ventures.usercenter.server.bean.MemberInfo;
import com.pelnelix.ventures.zshnmlayhk.Looping;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DebugTmpTest {
    @After
    public void tearDown() { Looping.stopServer(); }

    @Test
    public void debug() throws Exception {
        Fragment centre = Centre.openSignedIn();
        View v = centre.getView().findViewById(R.id.logined_collect);
        for (int id : new int[]{R.id.clear_cache_rl, R.id.about_us_rl_new, R.id.logined_history, R.id.weidu_new, R.id.sign_in_ll, R.id.login_btn})
            System.out.println("DBG row " + centre.getResources().getResourceEntryName(id) + " " + centre.getView().findViewById(id).hasOnClickListeners());
        System.out.println("DBG mainThread " + io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        System.out.println("DBG listeners " + v.hasOnClickListeners() + " shown " + v.isShown() + " frag " + centre + " view " + centre.getView());
        v.performClick();
        Looping.runUntil(() -> false, 1000);
        Intent i = shadowOf(centre.getActivity()).getNextStartedActivity();
        System.out.println("DBG started " + i);
        System.out.println("DBG frags " + centre.getFragmentManager().getFragments());

        File f = File.createTempFile("pick", ".png");
        Files.write(f.toPath(), Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="));
        ArrayList<String> paths = new ArrayList<>();
        paths.add(f.getPath());
        UserAuthActivity auth = Robolectric.buildActivity(UserAuthActivity.class).setup().get();
        auth.onActivityResult(1, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));
        Looping.runUntil(() -> false, 4000);
        System.out.println("DBG pic " + MemberInfo.getInstance().getPicIdcardZ());
    }
}
