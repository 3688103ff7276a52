/*
 * Switches to the student whose drawer row was clicked. The stored flags are cleared and the
 * logged-in state is set to false first. Then the chosen student's third field is saved as the
 * token id, and StudentActivity is opened. Because the token is written last, anything the two
 * earlier PrefsManager calls reset cannot undo it.
 */
package app.media;

import android.content.Intent;
import android.view.View;

import app.model2.ThreeFieldBean;
import app.storage.PrefsManager;

import com.school.sanskardeep.vidhyasankul.StudantZone.StudentActivity;

public class StudentClickListener implements View.OnClickListener
{
    public final StudentListAdapter adapter;
    public final int position;

    public StudentClickListener(StudentListAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view)
    {
        PrefsManager.getInstance(adapter.context).clearFlags();
        PrefsManager.getInstance(adapter.context).setLoggedIn(false);
        // position was fixed when the row was bound; it indexes the adapter's students list as it
        // is at click time.
        ThreeFieldBean student = adapter.students.get(position);
        PrefsManager.getInstance(adapter.context).saveTokenId(student.third);
        adapter.context.startActivity(new Intent(adapter.context, StudentActivity.class));
    }
}
