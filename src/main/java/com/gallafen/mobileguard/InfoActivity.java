/*
 * Builds the about screen. It fills an HTML-formatted essay and two credit lines, applies one
 * bundled font to every text view, and routes clicks on five of the views to listener classes that
 * each take this activity. All of the work happens once, in onCreate, and the views keep no state
 * beyond what is set there.
 */
package com.gallafen.mobileguard;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

public class InfoActivity extends UmengActivity
{
    private TextView aboutText;
    private TextView helpText;
    private TextView recommendText;
    private TextView feedbackText;
    private TextView aboutTitle;
    private TextView aboutEssay;
    private TextView coderText;
    private TextView designerText;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.info_activity);

        // These lookups must come after setContentView, because findViewById searches the layout
        // that was just set.
        aboutText = (TextView)findViewById(R.id.info_about_text);
        helpText = (TextView)findViewById(R.id.info_help_text);
        recommendText = (TextView)findViewById(R.id.info_recommend_text);
        feedbackText = (TextView)findViewById(R.id.info_feedback_text);
        aboutTitle = (TextView)findViewById(R.id.info_about_title);
        aboutEssay = (TextView)findViewById(R.id.info_about_essay);
        coderText = (TextView)findViewById(R.id.info_about_coder);
        designerText = (TextView)findViewById(R.id.info_about_designer);
        // The leading &nbsp; entities indent each paragraph, because HTML collapses ordinary
        // spaces. The <br> tags split the paragraphs.
        aboutEssay.setText(Html.fromHtml
        (
            "&nbsp;&nbsp;&nbsp;&nbsp;亲，相信会下载本款应用的你应该会和我有相同的顾虑或经历。"
            +"<br>"
            +"&nbsp;&nbsp;&nbsp;&nbsp;想当年偶的在大一时就丢过四部手机（泪~），悲剧啊！！！一气之下，毅然决定和同学一起为打击犯罪而奋斗（气)"
            +"<br>"
            +"&nbsp;&nbsp;&nbsp;&nbsp;于是乎，<b>with.in</b>诞生了。"
            +"<br>"
            +"&nbsp;&nbsp;&nbsp;&nbsp;她是我们酷暑下无悔开发的结晶，她背负着我们对小偷无比的憎恨和对您与手机无限的祝福。"
            +"<br>"
            +"&nbsp;&nbsp;&nbsp;&nbsp;能够帮助您是我们最大的慰藉。"
        ));

        // The link is only shown as styled text. Clicks are handled by AuthorWeiboClickListener,
        // not by link movement.
        coderText.setText(Html.fromHtml("Coder <a href=\"http://weibo.example/sample_coder\">@SampleCoder</a>"));
        designerText.setText(Html.fromHtml("Designer <a href=\"http://weibo.example/sample_designer\">@SampleDesigner</a>"));

        // The same font file is loaded by the config and start screens, so text on all three
        // screens uses one face. Here it is loaded again each time this screen is created.
        Typeface typeface =Typeface.createFromAsset(getBaseContext().getAssets(), "fonts/fangzheng.TTF");
        aboutText.setTypeface(typeface);
        helpText.setTypeface(typeface);
        recommendText.setTypeface(typeface);
        feedbackText.setTypeface(typeface);
        aboutTitle.setTypeface(typeface);
        aboutEssay.setTypeface(typeface);
        coderText.setTypeface(typeface);
        designerText.setTypeface(typeface);

        //add listeners

        feedbackText.setOnClickListener(new FeedbackClickListener(this));
        // Each listener receives this activity. The coder and designer lines get separate listener
        // classes even though their text is built the same way.
        helpText.setOnClickListener(new HelpClickListener(this));
        recommendText.setOnClickListener(new AppStoreClickListener(this));
        coderText.setOnClickListener(new AuthorWeiboClickListener(this));
        designerText.setOnClickListener(new CoauthorWeiboClickListener(this));

    }
}
