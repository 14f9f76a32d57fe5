/*
 * Parses replies about enterprise groups, their members and their departments. dispatchXml maps
 * request codes to parsers, and several codes share one. Codes 801 and 402 read plain company
 * rows, 802 and 807 read company rows with a type while skipping elements named rows, and 804 and
 * 806 both read members. Code 805 first builds a flat list of departments and then links them into
 * a tree through attachDepartment, which adds to the child lists of the parsed MemberGroup
 * objects. Text replies are read only for 803, as a numeric result code.
 */
package t9.wristband.parse;

import java.util.ArrayList;
import java.util.List;

import org.jdom2.Element;

import t9.library.network.http.ApiRequest;
import t9.library.net.request.RequestCallback;
import t9.library.net.http.ResponseParser;
import t9.library.holder.ObjectHolder;
import t9.library.util.ConvertUtils;
import t9.wristband.model.EnterpriseGroup;
import t9.wristband.model.EnterpriseMember;
import t9.wristband.model.MemberGroup;

public class GroupParser extends ResponseParser
{
    public GroupParser(ApiRequest apiRequest, RequestCallback callback)
    {
        super(apiRequest, callback);
    }

    @Override
    protected Object parseText(ApiRequest apiRequest, String text)
    {
        return dispatchText(apiRequest, text);
    }

    @Override
    protected Object parseXml(ApiRequest apiRequest, Element element)
    {
        return dispatchXml(apiRequest, element);
    }

    protected ObjectHolder dispatchText(ApiRequest apiRequest, String text)
    {
        switch (apiRequest.getRequestCode())
        {
            default:
                return null;

            case 803:
                return parseFlagValue(text);
        }
    }

    protected ObjectHolder dispatchXml(ApiRequest apiRequest, Element element)
    {
        switch (apiRequest.getRequestCode())
        {
            default:
                return null;

            case 801:
                return parseCompanyGroups(element);

            case 802:
                return parseGroupsSkippingRows(element);

            case 804:
                return parseMembers(element);

            case 805:
                return parseDepartmentTree(element);

            case 806:
                return parseMemberResult(element);

            case 807:
                return parseGroupsSkippingRows(element);

            case 402:
                return parseCompanyGroups(element);
        }
    }

    // Root departments (parent "0") go to the result list, others are added under their parent, searched recursively.
    private void attachDepartment(List roots, List candidates, MemberGroup department)
    {
        // A parent id of exactly "0" marks a root, and such a department is never looked for among
        // the candidates.
        if (department.getParentDepId().equals("0"))
        {
            roots.add(department);
        } else
        {
            // Every entry of candidates is tried. When its id matches the parent id, the department is
            // added to that entry's children unless it is already there; otherwise the search
            // descends into the entry's children. Because the flat list holds every department, a
            // parent is reached both directly and through its ancestors' child lists, and the
            // contains check keeps the child from being added twice. A department whose parent id
            // matches no entry is dropped. Parent links must not form a cycle, or the descent
            // never ends.
            int i = 0;
            for (int j = candidates.size(); i < j; i++)
            {
                MemberGroup candidate = (MemberGroup)candidates.get(i);
                List children = candidate.getChildren();
                if (candidate.getDepId().equals(department.getParentDepId()) && !children.contains(department))
                {
                    children.add(department);
                } else
                {
                    attachDepartment(roots, children, department);
                }
            }

        }
    }

    private ObjectHolder parseCompanyGroups(Element element)
    {
        ObjectHolder holder = new ObjectHolder(true);
        List<Element> rows = element.getChildren();
        List groups = new ArrayList();
        int i = 0;
        for (int j = rows.size(); i < j; i++)
        {
            EnterpriseGroup group = new EnterpriseGroup();
            Element row = rows.get(i);
            group.setCompanyId(row.getChildText("company_id"));
            group.setAdminId(row.getChildText("adminid"));
            group.setCorpLogo(row.getChildText("corplogo"));
            group.setCompanyName(row.getChildText("company_name"));
            group.setChargeName(row.getChildText("charge_name"));
            group.setChargeTel(row.getChildText("charge_tel"));
            group.setAddress(row.getChildText("address"));
            group.setCompanyIntroduction(row.getChildText("company_introduction"));
            // PeopleCount must be an integer text; a missing tag or a decimal throws
            // NumberFormatException, and no groups are returned.
            group.setPeopleCount(Integer.valueOf(row.getChildText("PeopleCount")).intValue());
            groups.add(group);
        }

        holder.setData(groups);
        return holder;
    }

    private ObjectHolder parseFlagValue(String text)
    {
        ObjectHolder holder = new ObjectHolder();
        // The text is parsed as given, without trimming, so "0" succeeds, "7" fails with Integer 7
        // as data, and " 0" or a non-number throws NumberFormatException.
        Integer code = Integer.valueOf(text);
        if (code.intValue() == 0)
        {
            holder.setSuccess(true);
        } else
        {
            holder.setSuccess(false);
            holder.setData(code);
        }
        return holder;
    }

    private ObjectHolder parseGroupsSkippingRows(Element element)
    {
        ObjectHolder holder = new ObjectHolder(true);
        List<Element> rows = element.getChildren();
        List groups = new ArrayList();
        int i = 0;
        for (int j = rows.size(); i < j; i++)
        {
            EnterpriseGroup group = new EnterpriseGroup();
            Element row = rows.get(i);
            // Elements named rows are skipped rather than read, so only company elements become
            // groups; the data is this list even when it ends up empty.
            if (!row.getName().equals("rows"))
            {
                group.setCompanyId(row.getChildText("company_id"));
                group.setAdminId(row.getChildText("adminid"));
                group.setCorpLogo(row.getChildText("corplogo"));
                group.setCompanyName(row.getChildText("company_name"));
                group.setChargeName(row.getChildText("charge_name"));
                group.setChargeTel(row.getChildText("charge_tel"));
                group.setAddress(row.getChildText("address"));
                group.setCompanyIntroduction(row.getChildText("company_introduction"));
                group.setPeopleCount(Integer.valueOf(row.getChildText("PeopleCount")).intValue());
                // The type must also be an integer text; groups from codes 801 and 402 never get a
                // type set.
                group.setType(Integer.valueOf(row.getChildText("type")).intValue());
                groups.add(group);
            }
        }

        holder.setData(groups);
        return holder;
    }

    private ObjectHolder parseMemberResult(Element element)
    {
        // Replies to code 806 share the member layout of 804, so they are read the same way.
        return parseMembers(element);
    }

    private ObjectHolder parseMembers(Element element)
    {
        ObjectHolder holder = new ObjectHolder(true);
        List<Element> rows = element.getChildren();
        List members = new ArrayList();
        int i = 0;
        for (int j = rows.size(); i < j; i++)
        {
            Element row = rows.get(i);
            if (!row.getName().equals("rows"))
            {
                EnterpriseMember member = new EnterpriseMember();
                member.setUserId(row.getChildText("user_id"));
                member.setLoginName(row.getChildText("loginname"));
                member.setUserName(row.getChildText("username"));
                member.setUserPhoto(row.getChildText("userphoto"));
                member.setBirthday(row.getChildText("birthday"));
                member.setPos(Integer.valueOf(row.getChildText("pos")).intValue());
                member.setSex(Integer.valueOf(row.getChildText("sex")).intValue());
                // Height is parsed as a float and truncated to an int, so "175.9" becomes 175;
                // weight and bmi keep their decimals.
                member.setHeight((int)Float.valueOf(row.getChildText("height")).floatValue());
                member.setWeight(Float.valueOf(row.getChildText("weight")).floatValue());
                member.setBmi(Float.valueOf(row.getChildText("bmi")).floatValue());
                // val is divided by 1000 and passed through formatWithPattern with "#.#" before
                // being parsed back to a float, so a val of 4567 enters the formatter as 4.567.
                member.setValue(Float.valueOf(ConvertUtils.formatWithPattern(Float.valueOf(Float.valueOf(row.getChildText("val")).floatValue() / 1000F), "#.#")).floatValue());
                members.add(member);
            }
        }

        holder.setData(members);
        return holder;
    }

    private ObjectHolder parseDepartmentTree(Element element)
    {
        ObjectHolder holder = new ObjectHolder(true);
        List<Element> rows = element.getChildren();
        // All departments are read before any linking, so a child row that comes before its
        // parent's row still finds the parent in the flat list.
        List departments = new ArrayList();
        int i = 0;
        for (int j = rows.size(); i < j; i++)
        {
            MemberGroup department = new MemberGroup();
            Element row = rows.get(i);
            department.setDepId(row.getChildText("dep_id"));
            department.setParentDepId(row.getChildText("p_dep_id"));
            department.setDepName(row.getChildText("dep_name"));
            departments.add(department);
        }

        // For rows 1 (parent 0), 2 (parent 1) and 3 (parent 2), department 1 goes to roots and 2
        // is added to 1's children. Department 3 is first found through 1's children and added to
        // 2, then met directly as 2 in the flat list, where the contains check stops a second add.
        // Roots ends as [1], holding 1 → 2 → 3.
        ArrayList roots = new ArrayList();
        int k = 0;
        for (int l = departments.size(); k < l; k++)
        {
            attachDepartment(roots, departments, (MemberGroup)departments.get(k));
        }

        // Only roots are returned. Every other department is reachable only through its ancestors'
        // child lists, and one whose parent id matches no department does not appear.
        holder.setData(roots);
        return holder;
    }
}
