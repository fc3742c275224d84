// Stand-in for the Kuaishou ad SDK's content page (not served): an empty page whose fragment reports enter/resume/pause/leave.
package com.kwad.sdk.api;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

/** Content page with no items to play; its fragment shows an empty frame. */
public class StandInContentPage implements KsContentPage {

    private final KsScene scene;
    private final PageFragment fragment = new PageFragment();
    private PageListener pageListener;

    StandInContentPage(KsScene scene) {
        this.scene = scene;
        fragment.page = this;
    }

    @Override
    public Fragment getFragment() {
        return fragment;
    }

    @Override
    public void setPageListener(PageListener listener) {
        this.pageListener = listener;
    }

    @Override
    public void setVideoListener(VideoListener listener) {
        // No video is ever played.
    }

    @Override
    public void setShareListener(KsShareListener listener) {
        // There is no share button.
    }

    ContentItem item() {
        return new ContentItem(String.valueOf(scene.getPosId()), 0);
    }

    /** Plain fragment hosting the (empty) page. */
    public static class PageFragment extends Fragment {

        StandInContentPage page;
        private boolean entered;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return new FrameLayout(inflater.getContext());
        }

        @Override
        public void onResume() {
            super.onResume();
            PageListener l = page == null ? null : page.pageListener;
            if (l != null) {
                if (!entered) {
                    entered = true;
                    l.onPageEnter(page.item());
                }
                l.onPageResume(page.item());
            }
        }

        @Override
        public void onPause() {
            super.onPause();
            PageListener l = page == null ? null : page.pageListener;
            if (l != null) {
                l.onPagePause(page.item());
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            PageListener l = page == null ? null : page.pageListener;
            if (l != null && entered) {
                l.onPageLeave(page.item());
            }
        }
    }
}
