/*
 * A share panel that sends a set of media URIs to another app, working with a PhoneFilesView that
 * owns the file selection. The owner must call setPhoneFilesView and then setShareData before the
 * panel is shown or a button is pressed, because the click handlers, setVisibility and the share
 * helpers all dereference filesView and shareUris. Each button ends selection mode on the files
 * view, then one of four helpers builds a send intent from shareType and shareUris and starts it
 * from the hosting Activity. Showing or hiding the panel plays paired animations on the panel and
 * on the files view.
 */
package com.car.dvrassist.browser;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.car.common.media.MediaTypes;
import com.car.dvrassist.PhoneFilesView;
import com.car.dvrassist.R;

import java.util.ArrayList;

public class PhoneShareView extends RelativeLayout
{
    /**
     * Reported as the intents' type; replaced by setShareData and compared there and in
     * shareToCarApp to pick visible buttons and the target activity.
     */
    private String shareType = MediaTypes.getType(0);
    /**
     * Null until setShareData; the share helpers call size() and get(0) on it, so it must hold at
     * least one URI when a share button is pressed.
     */
    private ArrayList<Uri> shareUris = null;
    private PhoneFilesView filesView;
    
    public PhoneShareView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initView();
    }

    public PhoneShareView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView();
    }

    public PhoneShareView(Context context)
    {
        super(context);
        initView();
    }
    
    private void initView()
    {
        LayoutInflater inflater = (LayoutInflater)getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this view as root attaches the inflated children here, so the findViewById calls
        // below find the layout's buttons.
        inflater.inflate(R.layout.phone_share_view, PhoneShareView.this);

        findViewById(R.id.phoneshare_send_cancel).setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Cancel sends nothing; it only leaves selection mode and resets the files view.
                filesView.setSelectionMode(false);
                filesView.reset();
            }
        });
        findViewById(R.id.phoneshare_send_carlife).setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                filesView.setSelectionMode(false);
                // Goes through the overridden setVisibility, so the exit animations play; the
                // files view is detached with setCurPhoneFilesView(null) instead of reset before
                // the car app share starts.
                setVisibility(GONE);
                filesView.setCurPhoneFilesView(null);
                shareToCarApp();
            }
        });
        findViewById(R.id.phoneshare_send_friend).setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                filesView.setSelectionMode(false);
                filesView.reset();
                shareToWeChat();
            }
        });
        findViewById(R.id.phoneshare_send_friends).setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                filesView.setSelectionMode(false);
                filesView.reset();
                shareToWeChatTimeline();
            }
        });
        findViewById(R.id.phoneshare_send_other).setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                filesView.setSelectionMode(false);
                // Here the chooser is started before reset, while the WeChat buttons reset first.
                shareWithChooser();
                filesView.reset();
            }
        });
    }
    
    /**
     * Targets activities in this app's own package: EditVideoActivity for getType(2),
     * SendPhotoActivity for getType(1); any other type leaves the intent implicit, so the system
     * resolves a receiver by action and type.
     */
    private void shareToCarApp()
    {
        Intent intent = new Intent();
        intent.setType(shareType);
        intent.putExtra(Intent.EXTRA_TEXT,
                getContext().getString(R.string.tip_share_view_title));
        // With three URIs the whole list goes as EXTRA_STREAM under ACTION_SEND_MULTIPLE; with
        // one, only that URI goes under ACTION_SEND. An empty list throws at get(0), which is
        // outside the try.
        if (shareUris.size() > 1)
        {
            intent.setAction(Intent.ACTION_SEND_MULTIPLE);
            intent.putExtra(Intent.EXTRA_STREAM, shareUris);
        }
        else
        {
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, shareUris.get(0));
        }
        if (shareType.equals(MediaTypes.getType(2)))
        {
            intent.setComponent(new ComponentName("com.car.dvrassist",
                    "com.car.dvrassist.share.EditVideoActivity"));
        }
        else if (shareType.equals(MediaTypes.getType(1)))
        {
            intent.setComponent(new ComponentName("com.car.dvrassist",
                    "com.car.dvrassist.share.SendPhotoActivity"));
        }
        // Both the cast and the launch are inside the try, so a context that is not an Activity or
        // a missing receiver is only printed; by then the panel is already hidden.
        try
        {
            ((Activity) getContext()).startActivity(intent);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Sends to a fixed WeChat single-chat component; the title string goes both as the
     * "Kdescription" extra and as EXTRA_TEXT.
     */
    private void shareToWeChat()
    {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.tencent.mm",
                "com.tencent.mm.ui.tools.ShareImgUI"));
        intent.setType(shareType);
        intent.putExtra("Kdescription", getContext().getString(R.string.tip_share_view_title));
        intent.putExtra(Intent.EXTRA_TEXT,
                getContext().getString(R.string.tip_share_view_title));
        if (shareUris.size() > 1)
        {
            intent.setAction(Intent.ACTION_SEND_MULTIPLE);
            intent.putExtra(Intent.EXTRA_STREAM, shareUris);
        }
        else
        {
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, shareUris.get(0));
        }
        try
        {
            ((Activity) getContext()).startActivity(intent);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * Same as shareToWeChat except the component is the timeline share screen; setShareData hides
     * this button for getType(2).
     */
    private void shareToWeChatTimeline()
    {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.tencent.mm",
                "com.tencent.mm.ui.tools.ShareToTimeLineUI"));
        intent.setType(shareType);
        intent.putExtra("Kdescription", getContext().getString(R.string.tip_share_view_title));
        intent.putExtra(Intent.EXTRA_TEXT,
                getContext().getString(R.string.tip_share_view_title));
        if (shareUris.size() > 1)
        {
            intent.setAction(Intent.ACTION_SEND_MULTIPLE);
            intent.putExtra(Intent.EXTRA_STREAM, shareUris);
        }
        else
        {
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, shareUris.get(0));
        }
        try
        {
            ((Activity) getContext()).startActivity(intent);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Adds no text extra and wraps the intent with Intent.createChooser, titled by
     * R.string.share_flie, so the user picks any app that accepts the action and type.
     */
    private void shareWithChooser()
    {
        Intent intent = new Intent();
        intent.setType(shareType);
        if (shareUris.size() > 1)
        {
            intent.setAction(Intent.ACTION_SEND_MULTIPLE);
            intent.putExtra(Intent.EXTRA_STREAM, shareUris);
        }
        else
        {
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, shareUris.get(0));
        }
        try
        {
            ((Activity) getContext()).startActivity(Intent.createChooser(intent,
                    getResources().getText(R.string.share_flie)));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * Must be called before any click or visibility change, since both paths dereference
     * filesView.
     */
    public void setPhoneFilesView(PhoneFilesView filesView)
    {
        this.filesView = filesView;
    }
    
    /**
     * Types other than getType(1) and getType(2) leave both WeChat buttons in whatever state they
     * already had.
     */
    public void setShareData(String type, ArrayList<Uri> uris)
    {
        shareType = type;
        shareUris = uris;
        // Videos can only go to a single chat, pictures also to the timeline
        if (shareType.equals(MediaTypes.getType(2)))
        {
            findViewById(R.id.phoneshare_send_friend).setVisibility(VISIBLE);
            findViewById(R.id.phoneshare_send_friends).setVisibility(GONE);
        }
        else if (shareType.equals(MediaTypes.getType(1)))
        {
            findViewById(R.id.phoneshare_send_friend).setVisibility(VISIBLE);
            findViewById(R.id.phoneshare_send_friends).setVisibility(VISIBLE);
        }
    }
    
    @Override
    public void setVisibility(int visibility)
    {
        // A call with the current value does nothing, so the animations only run on a real change.
        if (getVisibility() != visibility)
        {
            // Showing slides this panel in while the files view plays its exit; GONE and INVISIBLE
            // both take the opposite pair.
            if (visibility == View.VISIBLE)
            {
                setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.cloudview_enter));
                filesView.startAnimation(
                        AnimationUtils.loadAnimation(getContext(), R.anim.root_cloudview_exit));
            }
            else
            {
                setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.cloudview_exit));
                filesView.startAnimation(
                        AnimationUtils.loadAnimation(getContext(), R.anim.root_cloudview_enter));
            }
            // Runs after the animations are attached, so they play with this visibility change.
            super.setVisibility(visibility);
        }
    }
}
