/*
 * Reuses VideoPlayActivity unchanged under a separate activity class, adding no members.
 */
package com.pelbelio.news.mobile.live_xm.video;

import com.pelbelio.news.mobile.live_xm.video.ui.VideoPlayActivity;

public class VideoPlayDetailActivity extends VideoPlayActivity {
}
