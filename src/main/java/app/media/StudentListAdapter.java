/*
 * Fills a drawer RecyclerView with students held as ThreeFieldBean entries: first is the shown
 * name, second the picture address, and third the token id. onCreateViewHolder inflates each row
 * via DialogHelper, and StudentViewHolder caches its name, picture and clickable layout.
 * onBindViewHolder sets the name, loads the picture with Glide, and attaches a
 * StudentClickListener that carries the row's position.
 */
package app.media;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.model2.ThreeFieldBean;
import app.storage.PrefsManager;
import app.support.core.base.DialogHelper;

import com.bumptech.glide.Glide;
import com.school.sanskardeep.vidhyasankul.Custom.Title_Textview;
import com.school.sanskardeep.vidhyasankul.MainActivity;
import com.school.sanskardeep.vidhyasankul.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class StudentListAdapter extends RecyclerView.Adapter<StudentListAdapter.StudentViewHolder>
{
    public Context context;
    /**
     * The empty list made here is replaced by the constructor argument, so the field holds
     * whatever list the caller passed.
     */
    public ArrayList<ThreeFieldBean> students = new ArrayList<>();

    public StudentListAdapter(MainActivity context, ArrayList<ThreeFieldBean> students)
    {
        this.context = context;
        this.students = students;
    }

    @Override
    public int getItemCount()
    {
        return students.size();
    }

    @Override
    public StudentViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType)
    {
        View itemView = DialogHelper.inflate(viewGroup, R.layout.drawer_stu_list_item,viewGroup,false);

        return new StudentViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(StudentViewHolder viewHolder, final int position)
    {
        ThreeFieldBean student = students.get(position);
        viewHolder.name.setText(student.first);

        // getStudentName must not return null, since equals is called on its result.
        if (!PrefsManager.getInstance(context).getStudentName().equals(""))
            viewHolder.name.setText(student.first);

        // The second field is loaded as a circle-cropped picture, with the placeholder drawable
        // shown until the load completes.
        Glide.with(context)
                .load(student.second)
                .circleCrop()
                .placeholder(R.drawable.login_user_un)
                .into(viewHolder.avatar);

        // A new listener is attached on every bind, so a recycled row always carries its current
        // position, not the position of an earlier row.
        viewHolder.layout.setOnClickListener(new StudentClickListener(this, position));
    }

    public static class StudentViewHolder extends RecyclerView.ViewHolder
    {
        public Title_Textview name;
        public CircleImageView avatar;
        public LinearLayout layout;

        public StudentViewHolder(View view)
        {
            super(view);
            name = (Title_Textview) view.findViewById(R.id.stu_name);
            avatar = (CircleImageView) view.findViewById(R.id.stu_prf_pic);
            layout = (LinearLayout) view.findViewById(R.id.drawer_linerlayout);
        }
    }
}
