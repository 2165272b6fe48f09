// Stand-in for the RongCloud chat SDK's conversation screen, which answers the SDK's links
// (VIEW rong://<package>/conversation/<type>?targetId=..&title=..). Its chat service can't be had,
// so it shows only which conversation it was opened for: its title (else the target id) and type.
package io.rong.imkit;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

public class ConversationActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = getIntent().getData();
        String title = uri.getQueryParameter("title");
        if (TextUtils.isEmpty(title)) title = uri.getQueryParameter("targetId");
        setTitle(title);
        TextView view = new TextView(this);
        view.setText(title + "\n" + uri.getLastPathSegment());
        setContentView(view);
    }
}
