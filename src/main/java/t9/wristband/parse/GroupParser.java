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
    public GroupParser(ApiRequest apiRequest, RequestCallback requestFailure)
    {
        super(apiRequest, requestFailure);
    }

    @Override
    protected Object parseText(ApiRequest apiRequest, String s)
    {
        return dispatchText(apiRequest, s);
    }

    @Override
    protected Object parseXml(ApiRequest apiRequest, Element element)
    {
        return dispatchXml(apiRequest, element);
    }

    protected ObjectHolder dispatchText(ApiRequest apiRequest, String s)
    {
        switch (apiRequest.getRequestCode())
        {
            default:
                return null;

            case 803:
                // Request 803 answers in plain text rather than XML.
                return parseFlagValue(s);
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
                // 802 and 807 share one reader, as do 801 and 402; the first pair also reads a
                // type field and skips "rows" entries.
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
    private void attachDepartment(List list, List list1, MemberGroup membergroup)
    {
        if (membergroup.getParentDepId().equals("0"))
        {
            list.add(membergroup);
        } else
        {
            // Every entry of list1 is tried. When its id matches the parent id, the department is
            // added to that entry's children unless it is already there; otherwise the search
            // descends into the entry's children. Because the flat list holds every department, a
            // parent is reached both directly and through its ancestors' child lists, and the
            // contains check keeps the child from being added twice. A department whose parent id
            // matches no entry is dropped. Parent links must not form a cycle, or the descent
            // never ends.
            int i = 0;
            for (int j = list1.size(); i < j; i++)
            {
                MemberGroup membergroup1 = (MemberGroup)list1.get(i);
                List list2 = membergroup1.getChildren();
                if (membergroup1.getDepId().equals(membergroup.getParentDepId()) && !list2.contains(membergroup))
                {
                    list2.add(membergroup);
                } else
                {
                    attachDepartment(list, list2, membergroup);
                }
            }

        }
    }

    private ObjectHolder parseCompanyGroups(Element element)
    {
        ObjectHolder objectholder = new ObjectHolder(true);
        List list = element.getChildren();
        List list1 = new ArrayList();
        int i = 0;
        for (int j = list.size(); i < j; i++)
        {
            EnterpriseGroup enterprisegroup = new EnterpriseGroup();
            Element element1 = (Element)list.get(i);
            enterprisegroup.setCompanyId(element1.getChildText("company_id"));
            enterprisegroup.setAdminId(element1.getChildText("adminid"));
            enterprisegroup.setCorpLogo(element1.getChildText("corplogo"));
            enterprisegroup.setCompanyName(element1.getChildText("company_name"));
            enterprisegroup.setChargeName(element1.getChildText("charge_name"));
            enterprisegroup.setChargeTel(element1.getChildText("charge_tel"));
            enterprisegroup.setAddress(element1.getChildText("address"));
            enterprisegroup.setCompanyIntroduction(element1.getChildText("company_introduction"));
            enterprisegroup.setPeopleCount(Integer.valueOf(element1.getChildText("PeopleCount")).intValue());
            list1.add(enterprisegroup);
        }

        objectholder.setData(list1);
        return objectholder;
    }

    private ObjectHolder parseFlagValue(String s)
    {
        ObjectHolder objectholder = new ObjectHolder();
        // The reply must be a bare integer. "0" succeeds, while "-1" or "3" fail with that Integer
        // as data. Non-numeric text throws NumberFormatException.
        Integer integer = Integer.valueOf(s);
        if (integer.intValue() == 0)
        {
            objectholder.setSuccess(true);
        } else
        {
            objectholder.setSuccess(false);
            objectholder.setData(integer);
        }
        return objectholder;
    }

    private ObjectHolder parseGroupsSkippingRows(Element element)
    {
        ObjectHolder objectholder = new ObjectHolder(true);
        List list = element.getChildren();
        List list1 = new ArrayList();
        int i = 0;
        for (int j = list.size(); i < j; i++)
        {
            EnterpriseGroup enterprisegroup = new EnterpriseGroup();
            Element element1 = (Element)list.get(i);
            // Children named "rows" are skipped rather than read as groups. Every other child must
            // have integer PeopleCount and type fields, or the parse aborts.
            if (!element1.getName().equals("rows"))
            {
                enterprisegroup.setCompanyId(element1.getChildText("company_id"));
                enterprisegroup.setAdminId(element1.getChildText("adminid"));
                enterprisegroup.setCorpLogo(element1.getChildText("corplogo"));
                enterprisegroup.setCompanyName(element1.getChildText("company_name"));
                enterprisegroup.setChargeName(element1.getChildText("charge_name"));
                enterprisegroup.setChargeTel(element1.getChildText("charge_tel"));
                enterprisegroup.setAddress(element1.getChildText("address"));
                enterprisegroup.setCompanyIntroduction(element1.getChildText("company_introduction"));
                enterprisegroup.setPeopleCount(Integer.valueOf(element1.getChildText("PeopleCount")).intValue());
                enterprisegroup.setType(Integer.valueOf(element1.getChildText("type")).intValue());
                list1.add(enterprisegroup);
            }
        }

        objectholder.setData(list1);
        return objectholder;
    }

    private ObjectHolder parseMemberResult(Element element)
    {
        // 806 replies are read exactly like 804.
        return parseMembers(element);
    }

    private ObjectHolder parseMembers(Element element)
    {
        ObjectHolder objectholder = new ObjectHolder(true);
        List list = element.getChildren();
        List list1 = new ArrayList();
        int i = 0;
        for (int j = list.size(); i < j; i++)
        {
            Element element1 = (Element)list.get(i);
            // Same "rows" skip as in parseGroupsSkippingRows.
            if (!element1.getName().equals("rows"))
            {
                EnterpriseMember enterprisemember = new EnterpriseMember();
                enterprisemember.setUserId(element1.getChildText("user_id"));
                enterprisemember.setLoginName(element1.getChildText("loginname"));
                enterprisemember.setUserName(element1.getChildText("username"));
                enterprisemember.setUserPhoto(element1.getChildText("userphoto"));
                enterprisemember.setBirthday(element1.getChildText("birthday"));
                enterprisemember.setPos(Integer.valueOf(element1.getChildText("pos")).intValue());
                enterprisemember.setSex(Integer.valueOf(element1.getChildText("sex")).intValue());
                // Height is parsed as a float and truncated toward zero, so "172.9" becomes 172.
                enterprisemember.setHeight((int)Float.valueOf(element1.getChildText("height")).floatValue());
                enterprisemember.setWeight(Float.valueOf(element1.getChildText("weight")).floatValue());
                enterprisemember.setBmi(Float.valueOf(element1.getChildText("bmi")).floatValue());
                // val is divided by 1000, formatted with the pattern "#.#" and parsed back as a
                // float, so at most one decimal remains: 12345 gives 12.345, then 12.3.
                enterprisemember.setValue(Float.valueOf(ConvertUtils.formatWithPattern(Float.valueOf(Float.valueOf(element1.getChildText("val")).floatValue() / 1000F), "#.#")).floatValue());
                list1.add(enterprisemember);
            }
        }

        objectholder.setData(list1);
        return objectholder;
    }

    /**
     * There are two passes. First every row becomes a flat MemberGroup; only then is each one
     * attached. The flat list must be complete before attaching, because a child may come before
     * its parent in the reply. Only departments whose parent id is "0" sit at the top of the data;
     * the rest are reachable only through children.
     */
    private ObjectHolder parseDepartmentTree(Element element)
    {
        ObjectHolder objectholder = new ObjectHolder(true);
        List list = element.getChildren();
        List list1 = new ArrayList();
        int i = 0;
        for (int j = list.size(); i < j; i++)
        {
            MemberGroup membergroup = new MemberGroup();
            Element element1 = (Element)list.get(i);
            membergroup.setDepId(element1.getChildText("dep_id"));
            membergroup.setParentDepId(element1.getChildText("p_dep_id"));
            membergroup.setDepName(element1.getChildText("dep_name"));
            list1.add(membergroup);
        }

        ArrayList arraylist = new ArrayList();
        int k = 0;
        for (int l = list1.size(); k < l; k++)
        {
            attachDepartment(arraylist, list1, (MemberGroup)list1.get(k));
        }

        objectholder.setData(arraylist);
        return objectholder;
    }
}
