/*
 * Lets a user swipe their own comment leftwards in a comment list to delete it. getMovementFlags
 * decides per row whether swiping is allowed, onChildDraw paints a coloured strip behind the row
 * while it moves, and onSwiped reports the comment to the listener and then removes it from the
 * adapter's list. That list is the shared state each callback indexes with viewHolder.k().
 */
package utils.social

import adapters.CommentAdapter

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import com.valdelio.plantsnap2.R
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * The SimpleCallback arguments allow left swipes and no drag directions; context may be null,
 * which changes only the colours drawn.
 */
class SwipeController(private val context: Context?, private val adapter: CommentAdapter, private val listener: SwipeControllerActionListener): ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        try {
            // Swiping is only allowed when the current user's uid equals the comment author's uid
            if (adapter.getAuthUid() != adapter.getComments()?.get(viewHolder.k())?.commentAuthor?.uid) {
                return 0
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }

        return super.getMovementFlags(recyclerView, viewHolder)
    }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        return false
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        // The id is read before removeAt, because afterwards the same index points at the
        // following comment.
        listener.onDeleteCommentById(adapter.getComments()?.get(viewHolder.k())?.commentId, viewHolder.k())
        adapter.getComments()?.removeAt(viewHolder.k())
        adapter.p(viewHolder.k())
    }

    override fun onChildDraw(
        c: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        if (viewHolder.k() == RecyclerView.NO_POSITION) {
            return
        }
        // dX is negative during a left swipe, so this clips to the uncovered strip: right 1080 and
        // dX -300 give 780 to 1080.
        c.clipRect(viewHolder.itemView.right + dX, viewHolder.itemView.top.toFloat(), viewHolder.itemView.right.toFloat(), viewHolder.itemView.bottom.toFloat())

        // On a 1080-wide canvas the strip switches from the neutral colour to the destructive one
        // once its left edge passes 540.
        if (viewHolder.itemView.right + dX > c.width / 2) {
            c.drawColor(context?.resources?.getColor(R.color.gardensTextColor) ?: Color.GRAY)
        } else {
            c.drawColor(context?.resources?.getColor(R.color.destructiveActionBtn) ?: Color.RED)
        }
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
    }

    interface SwipeControllerActionListener {
        /**
         * Called when the comment with [commentId], shown at [position], was swiped away
         */
        fun onDeleteCommentById(commentId: Int?, position: Int)
    }
}
