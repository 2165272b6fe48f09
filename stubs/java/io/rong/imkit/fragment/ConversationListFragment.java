// Stand-in for the RongCloud chat SDK (io.rong.imkit.fragment.ConversationListFragment): a plain
// list showing what its adapter holds (nothing arrives without the chat service).
package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import io.rong.imkit.widget.adapter.ConversationListAdapter;

public class ConversationListFragment extends Fragment {

    private ConversationListAdapter adapter;
    private Uri uri;

    public void setAdapter(ConversationListAdapter adapter) {
        this.adapter = adapter;
    }

    /** The list's uri (rong://&lt;package&gt;/conversationlist?&lt;type&gt;=&lt;aggregated&gt;...); kept only. */
    public void setUri(Uri uri) {
        this.uri = uri;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(inflater.getContext());
        if (adapter == null) adapter = new ConversationListAdapter(inflater.getContext());
        list.setAdapter(adapter);
        return list;
    }

    public void onRestoreUI() {
        if (adapter != null) adapter.notifyDataSetChanged();
    }
}
