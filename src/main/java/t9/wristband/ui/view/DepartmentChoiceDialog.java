/*
 * Lets the user pick a department from up to three nested levels shown in three linked wheels.
 * loadDepartments requests the group's department tree, the load callback replaces the list and
 * rebuilds the wheels top-down, and changing a wheel rebuilds the one below it. Lower wheels start
 * with an "all" entry that carries the parent's id, so getSelectedDepartment walks down only while
 * a real child is chosen. The confirm button reports that department's id to the selected
 * listener.
 */
package t9.wristband.ui.view;

import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import t9.library.net.request.RequestCallback;
import t9.wristband.R;
import t9.wristband.model.EnterpriseGroup;
import t9.wristband.model.MemberGroup;
import t9.wristband.request.CorpApi;
import t9.wristband.ui.adapter.WheelCustomAdapter;
import t9.wristband.ui.widget.refreshlayout.RefreshListener;
import t9.wristband.ui.widget.spinnerwheel.WheelChangedListener;
import t9.wristband.ui.widget.spinnerwheel.WheelVerticalView;

public class DepartmentChoiceDialog extends BaseLayoutView implements View.OnClickListener {

    /**
     * Set by loadDepartments and read by DepartmentRefreshListener so it can reload the same
     * group.
     */
    EnterpriseGroup group;
    /**
     * Top-level MemberGroup items, each holding its sub-departments as children; empty until a
     * load succeeds.
     */
    List departments;

    private WheelCustomAdapter firstAdapter;
    private WheelCustomAdapter secondAdapter;
    private WheelCustomAdapter thirdAdapter;

    WheelVerticalView firstWheel;
    WheelVerticalView secondWheel;
    private WheelVerticalView thirdWheel;

    private View contentView;
    private Button confirmButton;

    /**
     * Shared by all three wheels; the listener tells them apart by comparing against firstWheel
     * and secondWheel.
     */
    WheelChangedListener wheelChangedListener = new DepartmentWheelChangedListener(this);

    RefreshListener refreshListener = new DepartmentRefreshListener(this);

    /**
     * Also used by DepartmentRefreshListener, so a refresh replaces the list and rebuilds the
     * wheels the same way the first load does.
     */
    RequestCallback departmentLoadCallback = new DepartmentLoadCallback(this);

    public DepartmentChoiceDialog(Context context, EnterpriseGroup group) {
        super(context);
    }

    @Override
    protected void initContent(Context context) {
        contentView = inflater.inflate(R.layout.dialog_group_department_choice, null);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        contentView.setLayoutParams(params);

        confirmButton = (Button) contentView.findViewById(R.id.department_choice_conform_btn);
        confirmButton.setOnClickListener(this);

        firstWheel = (WheelVerticalView) contentView.findViewById(R.id.department_choice_wheel1);
        secondWheel = (WheelVerticalView) contentView.findViewById(R.id.department_choice_wheel2);
        thirdWheel = (WheelVerticalView) contentView.findViewById(R.id.department_choice_wheel3);

        firstWheel.setInterpolator(new AccelerateDecelerateInterpolator());
        secondWheel.setInterpolator(new AccelerateDecelerateInterpolator());
        thirdWheel.setInterpolator(new AccelerateDecelerateInterpolator());

        // Empty adapters keep the wheels blank and make getSelectedDepartment return null until
        // departments load.
        firstAdapter = new WheelCustomAdapter(context);
        secondAdapter = new WheelCustomAdapter(context);
        thirdAdapter = new WheelCustomAdapter(context);

        firstWheel.setViewAdapter(firstAdapter);
        secondWheel.setViewAdapter(secondAdapter);
        thirdWheel.setViewAdapter(thirdAdapter);

        this.addView(contentView);

        // Starts empty so the list is never null before a load.
        departments = new ArrayList();
    }

    /**
     * Must run before any refresh, since DepartmentRefreshListener reads the group stored here.
     */
    public void loadDepartments(EnterpriseGroup group) {
        this.group = group;
        CorpApi.getCorpDepartList(context, group.getId(), departmentLoadCallback);
    }

    /**
     * Example: first wheel 1, second wheel 2 and third wheel 0 return departments[1].children[1];
     * if the third wheel is at 3, it returns that group's children[2] instead. With no loaded
     * departments it returns null.
     */
    public MemberGroup getSelectedDepartment() {
        MemberGroup group;
        if (firstAdapter.getItemsCount() > 0) {
            int index = firstWheel.getCurrentItem();
            int subIndex2 = secondWheel.getCurrentItem();
            group = (MemberGroup) departments.get(index);
            // index 0 of the second and third wheel is the "all" entry of the parent
            if (secondAdapter.getItemsCount() > 1 && subIndex2 != 0) {
                // A count above 1 means a real child exists beside the "all" entry; subtracting
                // one skips that entry.
                group = (MemberGroup) group.getChildren().get(subIndex2 - 1);
                int subIndex3 = thirdWheel.getCurrentItem();
                // When the second-level group has no children, the third list holds only its "all"
                // entry, so the second-level group itself is returned.
                if (thirdAdapter.getItemsCount() > 1 && subIndex3 != 0) {
                    group = (MemberGroup) group.getChildren().get(subIndex3 - 1);
                }
            }
        } else {
            group = null;
        }
        return group;
    }

    @Override
    public void onClick(View view) {
        MemberGroup group = getSelectedDepartment();
        if (selectedListener != null) {
            if (group != null) {
                // The listener gets the chosen department's id, or an empty string when no
                // departments are loaded.
                selectedListener.onSelected(view, group.getDepId());
            } else {
                selectedListener.onSelected(view, "");
            }

        }
    }

    /**
     * Rebuilds the first wheel from departments, resets it to the first item and registers the
     * shared change listener, so moving this wheel rebuilds the second one.
     */
    final void setupFirstWheel() {
        firstAdapter = new WheelCustomAdapter(context, departments);
        firstWheel.setViewAdapter(firstAdapter);
        firstWheel.setCurrentItem(0, true);
        firstWheel.addChangingListener(wheelChangedListener);
    }

    /**
     * Requires a non-empty departments list, since it reads the entry at the first wheel's current
     * position.
     */
    final void setupSecondWheel() {
        int index = firstWheel.getCurrentItem();
        MemberGroup group = (MemberGroup) departments.get(index);

        List members = group.getChildren();
        // Copied so the "all" entry added below does not go into the department's own list of children.
        // getSelectedDepartment relies on that list staying unshifted when it subtracts 1.
        List subDeparts = new ArrayList(members);

        // Prepend an "all" entry standing for the parent department
        MemberGroup allDepartment = new MemberGroup();
        // Because it reuses the parent's depId, choosing "all" resolves to the parent department
        // itself.
        allDepartment.setDepId(group.getDepId());
        allDepartment.setDepName(context.getString(R.string.group_ranking_department_all));
        subDeparts.add(0, allDepartment);

        secondAdapter = new WheelCustomAdapter(context, subDeparts);
        secondWheel.setViewAdapter(secondAdapter);
        secondWheel.setCurrentItem(0, true);
        secondWheel.addChangingListener(wheelChangedListener);
    }

    /**
     * Reads both wheels above, so the second wheel must already match the first.
     */
    final void setupThirdWheel() {
        int subIndex1 = firstWheel.getCurrentItem();
        int subIndex2 = secondWheel.getCurrentItem();
        MemberGroup group = (MemberGroup) departments.get(subIndex1);

        List subDeparts = new ArrayList();
        List thirdDeparts = group.getChildren();

        // With "all" chosen on the second wheel, the third wheel gets an empty list.
        if (subIndex2 != 0) {
            // Subtracting one skips the "all" entry at the top of the second wheel.
            group = (MemberGroup) thirdDeparts.get(subIndex2 - 1);
            subDeparts.addAll(group.getChildren());

            MemberGroup allDepartment = new MemberGroup();
            allDepartment.setDepId(group.getDepId());
            allDepartment.setDepName(context.getString(R.string.group_ranking_department_all));
            subDeparts.add(0, allDepartment);
        }

        thirdAdapter = new WheelCustomAdapter(context, subDeparts);
        thirdWheel.setViewAdapter(thirdAdapter);
        thirdWheel.setCurrentItem(0, true);
        thirdWheel.addChangingListener(wheelChangedListener);
    }
}
