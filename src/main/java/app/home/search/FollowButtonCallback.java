/*
 * Updates a search result's follow button from the server's follow reply. The returned status
 * decides the button's background and label. A failed request shows the error message.
 */
package app.home.search;

import android.view.View;
import android.widget.TextView;

import com.zalsanor.novel.R;
import com.zalsanor.novel.bean.BaseData;
import com.zalsanor.novel.bean.FocusType;
import com.zalsanor.novel.ui.home.search.SearchUserListFragment;

import com.app.core.api.DataCallback;
import app.novel.core.ui.mine.ErrorMessageUtils;

public class FollowButtonCallback extends DataCallback<BaseData<FocusType>> {
    private  final SearchUserListFragment fragment;
    private final View view;

    public FollowButtonCallback(SearchUserListFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onSuccess(BaseData<FocusType> data) {
        // data and its payload are used without a null check, and view must be a TextView for the
        // casts below. Status 0 gives fans_off with a fixed label, 1 and 2 give fans_no with the
        // server's text, and any other status leaves the button unchanged.
        switch (data.getData().getFollow_status()){
            case 0:{
                view.setBackgroundResource(R.drawable.fans_off);
                ((TextView)view).setText("关注");
                break;
            }
            case 1:
            case 2: {
                view.setBackgroundResource(R.drawable.fans_no);
                ((TextView) view).setText(data.getData().getFollow_status_text());
                break;
            }
        }
    }

    @Override
    public void onFail(int code, String message) {
        ErrorMessageUtils.show(message);
    }
}
