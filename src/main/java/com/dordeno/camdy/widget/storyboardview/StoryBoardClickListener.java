/*
 * One click handler shared by the story board body and its two tabs. A body click flips the
 * expanded state and then calls the layout listener's title callback; a tab click selects that
 * tab. Every click is wrapped in NBSEventTraceEngine enter and exit calls.
 */
package com.dordeno.camdy.widget.storyboardview;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class StoryBoardClickListener implements View.OnClickListener {

    final StoryBoardView boardView;

    StoryBoardClickListener(StoryBoardView boardView) {
        this.boardView = boardView;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);

        if (view.equals(boardView.bodyLayout))
        {
            boardView.doExpand(!boardView.expanded);
            if (boardView.layoutListener != null)
                boardView.layoutListener.onTitleBtnClicked();
        }
        else if (view == boardView.hotTab)
        {
            boardView.selectTab(StoryBoardView.TAB_INDEX_HOT);
        }
        else if (view == boardView.newTab)
        {
            boardView.selectTab(StoryBoardView.TAB_INDEX_NEW);
        }

        // The exit call runs on every path, even for a view that matches no branch.
        NBSEventTraceEngine.onClickEventExit();
    }
}
