/*
 * Called with a row index into musicItems and a button index, it deletes that song through
 * deleteMusic for button 0, does nothing for any other button, and always returns false.
 */
package com.obdetia.combination.activity;

final class MusicSwipeMenuListener implements com.baoyz.swipemenulistview.i
{

    final MusicPlayerActivity activity;

    MusicSwipeMenuListener(MusicPlayerActivity musicplayeractivity)
    {
        activity = musicplayeractivity;
    }

    public boolean a(int i, int j)
    {
        activity.musicItems.get(i);
        switch(j)
        {
        case 0:
        {
            String contents1 = (new StringBuilder("LIYM~~~~~~~~~ SwipeMenu ")).append(j).append(" position:").append(i).toString();
            activity.deleteMusic(i);
            break;
        }
        case 1:
        {
            String contents1 = (new StringBuilder("LIYM~~~~~~~~~ SwipeMenu ")).append(j).append(" position:").append(i).toString();
            break;
        }
        default:
            break;
        }
        return false;
    }
}
