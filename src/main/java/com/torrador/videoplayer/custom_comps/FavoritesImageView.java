/*
 * An image view that acts as a tap toggle for one channel's favorite flag. Every constructor
 * registers the view as its own click listener, so a tap flips the channel's string flag between
 * "true" and "false", updates the in-memory favorites in ChannelFilterationAndSearchManager and
 * the stored preference, then starts a UserManageFavoritesManager thread with the new state and
 * this view as its callback handler. The handler's dismissDialog callback refreshes the listing
 * screen's adapters and scrolls the favorites list when the favorites filter is active.
 * assignedChannel must be set before rendering or tapping.
 */
package com.torrador.videoplayer.custom_comps;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.torrador.videoplayer.ChannelListingScreenActivity;
import com.torrador.videoplayer.IAsyncCommandHandler;
import com.torrador.videoplayer.IErrorHandler;
import com.torrador.videoplayer.R;
import com.torrador.videoplayer.dto.ChannelDTO;
import com.torrador.videoplayer.manager.ChannelFilterationAndSearchManager;
import com.torrador.videoplayer.manager.MessagesHandlerManager;
import com.torrador.videoplayer.manager.UserManageFavoritesManager;
import com.torrador.videoplayer.util.AppPreferencesTulix;
import com.torrador.videoplayer.util.GlobalSettings;

public class FavoritesImageView extends ImageView implements View.OnClickListener,IErrorHandler,IAsyncCommandHandler {

    private Context myContext;
    private ChannelDTO assignedChannel;
    /**
     * Own focus flag, set only through setFocused, showAsFocused and showAsUnFocused, and
     * independent of the framework's focus state.
     */
    private boolean isFocused;
    private MessagesHandlerManager handler;
    private static String tagAppClass = "FavoritesImageView";
    private int myIndexInList;

    public FavoritesImageView(Context context) {
        super(context);
        this.myContext = context;
        this.assignedChannel = null;
        this.isFocused = false;

        this.setOnClickListener(this);
    }

    public FavoritesImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.myContext = context;
        this.assignedChannel = null;
        this.isFocused = false;
        this.setOnClickListener(this);
    }

    public FavoritesImageView (Context context, AttributeSet attrs) {
        super (context, attrs, 0);
        this.myContext = context;
        this.assignedChannel = null;
        this.isFocused = false;
        this.setOnClickListener(this);
    }

    public FavoritesImageView(Context context, ChannelDTO assignedChannel) {
        super(context);
        this.myContext = context;
        this.assignedChannel = assignedChannel;
        this.isFocused = false;
        this.setOnClickListener(this);
    }
    public Context getMyContext() {
        return myContext;
    }

    public void setMyContext(Context myContext) {
        this.myContext = myContext;
    }

    /**
     * Returns the field above, so callers see this flag instead of the View's real focus.
     */
    @Override
    public boolean isFocused() {
        return isFocused;
    }

    public void setFocused(boolean isFocused) {
        this.isFocused = isFocused;
    }

    public ChannelDTO getAssignedChannel() {
        return assignedChannel;
    }

    public void setAssignedChannel(ChannelDTO assignedChannel) {
        this.assignedChannel = assignedChannel;
    }

    /**
     * Picks one of four drawables from the focus flag and the channel's favorite flag.
     */
    public void renderIconBasedOnChannelsState()
    {
        if(isFocused)
        {
            showAsFocused();
        }else
        {
            showAsUnFocused();
        }
    }

    public void showAsFocused()
    {
        this.isFocused = true;
        // The match ignores case, so "TRUE" counts as a favorite and any other value shows the
        // not-favorite icon; a null flag throws here.
        if(assignedChannel.getChannelIsFavorite().equalsIgnoreCase("true"))
        {
            this.setImageResource(R.drawable.in_favorites1_focused);
        }else
        {
            this.setImageResource(R.drawable.not_favorite_focused);
        }

    }

    public void showAsUnFocused()
    {
        this.isFocused = false;
        if(assignedChannel.getChannelIsFavorite().equalsIgnoreCase("true"))
        {
            this.setImageResource(R.drawable.in_favorites1);
        }else
        {
            this.setImageResource(R.drawable.not_favorite);
        }
    }

    /**
     * parseBoolean also ignores case, so it agrees with the render check; a null or unrecognised
     * flag counts as not favorite, and a tap adds the channel. Either branch shows the focused
     * variant of the new state.
     */
    public void onBtnFavoritesTogglesClicked(View v)
    {
        if(Boolean.parseBoolean(assignedChannel.getChannelIsFavorite()))
        {
            this.setImageResource(R.drawable.not_favorite_focused);
            assignedChannel.setChannelIsFavorite("false");
            ChannelFilterationAndSearchManager.removeChannelFromFavorites(assignedChannel);
            AppPreferencesTulix.delFavorite(assignedChannel.getChannelId());
        }

        else
        {
            this.setImageResource(R.drawable.in_favorites1_focused);
            assignedChannel.setChannelIsFavorite("true");
            ChannelFilterationAndSearchManager.addChannelToFavorites(assignedChannel);
            AppPreferencesTulix.setFavorite(assignedChannel.getChannelId());
        }
        // Local state is changed first, so the flag read here is the post-toggle value: true means
        // the channel was just added.
        new Thread(new UserManageFavoritesManager(this, GlobalSettings.getUser().getSessionID(), initializingDialog,
                Boolean.parseBoolean(assignedChannel.getChannelIsFavorite()), assignedChannel)).start();
    }

    @Override
    public void onClick(View v) {
        onBtnFavoritesTogglesClicked(v);
    }

    /**
     * An error only logs and runs dismissDialog, so the list refresh also happens on failure.
     */
    @Override
    public void showErrorDialog(String errorTitle, String errormsg, String buttonTxt, DialogInterface.OnClickListener listener, Context context) {
        Log.i("UserLoginScreenActivity::showErrorDialog()", " showing Error Dialog");
        dismissDialog();
    }

    /**
     * Nothing to do on success; refreshing is driven by dismissDialog.
     */
    @Override
    public void successMessage(String message) {}

    public int getMyIndexInList() {
        return myIndexInList;
    }

    public void setMyIndexInList(int myIndexInList) {
        this.myIndexInList = myIndexInList;
    }

    protected ProgressDialog initializingDialog=null;



    @Override
    public void dismissDialog() {
        Log.i(tagAppClass,"dismissDialog():: Called");

        // Refresh only when the listing screen is showing the favorites filter, since only that
        // list changes on a toggle.
        if(ChannelListingScreenActivity.getSelectedFilter() == ChannelListingScreenActivity.EFilterType.FILTER_TYPE_FAVORITES)
        {
            Log.i(tagAppClass,"dismissDialog:: NEED TO RELOAD THE FAVORITES LIST AGAIN");
            try {
                // The block runs on the activity's UI thread, as adapter notifications and
                // scrolling touch views.
                GlobalSettings.getRefActivityChListingScreen().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ChannelListingScreenActivity refActivityChListingScreen = GlobalSettings.getRefActivityChListingScreen();
                        refActivityChListingScreen.getFavoritesAdapter().notifyDataSetChanged();
                        refActivityChListingScreen.getChAdapter().notifyDataSetChanged();

                        //Scroll to the entry just above this one in the favorites list
                        int nIndex = myIndexInList-1;
                        if(nIndex < 0 )
                            nIndex = 0;
                        refActivityChListingScreen.getListViewFavorites().smoothScrollToPosition(nIndex);

                    }
                });
                // The calling thread waits 300 ms after posting the refresh; an interrupt just
                // prints the trace and carries on to the dismissal.
                Thread.sleep(300);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }

        // Clearing the reference after dismissing makes repeated calls harmless.
        if(initializingDialog !=null){
            initializingDialog.dismiss();
            initializingDialog =null;
        }
        Log.i(tagAppClass, "dismissDialog():: Called");
    }



    /**
     * Same dialog dismissal as dismissDialog, without any list refresh.
     */
    @Override
    public void activityCleanup() {
        if(initializingDialog !=null){
            initializingDialog.dismiss();
            initializingDialog =null;
        }
    }
}
