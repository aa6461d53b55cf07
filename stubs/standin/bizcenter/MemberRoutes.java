package standin.bizcenter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import standin.cloud.CloudStandIn;

import static standin.bizcenter.BizCenterStandIn.route;

/**
 * Member routes (business-center stand-in): member lookup and third-party card binding, which the
 * business center asks the member cloud (CloudStandIn) for, and member slips, which become print tasks
 * (tbprinttask) whose numbers the app hands to its print service.
 */
class MemberRoutes {

    static void reset() {
    }

    static void register() {
        route("ordersync/queryMemberInfo", (p, h) -> {
            JSONObject card = CloudStandIn.findMember(p.getString("number"));
            if (card == null) {
                throw new BizCenterStandIn.Refusal(2001, "会员卡不存在");
            }
            return new JSONObject().fluentPut("memberCardModel", card);
        });
        route("ordersync/thirdMemberBind", (p, h) -> {
            String refused = CloudStandIn.bindThirdCard(p.getString("thirdNumber"), p.getString("mwNumber"));
            if (refused != null) {
                throw new BizCenterStandIn.Refusal(2002, refused);
            }
            return null;
        });
        route("ordersync/printerMemberCharge", (p, h) -> printTask("会员充值单", p, h));
        route("ordersync/printerMemberPrivate", (p, h) -> printTask("会员特权单", p, h));
    }

    /** Files the slip as a print task of the sending station and answers its number. */
    private static JSONObject printTask(String reportName, JSONObject slip, JSONObject head) {
        JSONObject last = BizCenterStandIn.row("select max(fiPrintNo) as no from tbprinttask");
        int no = (last == null || last.get("no") == null ? 0 : last.getIntValue("no")) + 1;
        BizCenterStandIn.save("tbprinttask", new JSONObject().fluentPut("fiPrintNo", no).fluentPut("fsHostId", head.getString("hd"))
                .fluentPut("fsReportName", reportName).fluentPut("fsPrnData", slip.toJSONString()).fluentPut("fiStatus", 1)
                .fluentPut("fsCreateTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()))
                .fluentPut("fsShopGUID", BizCenterStandIn.shopId));
        return new JSONObject().fluentPut("printNoList", new JSONArray().fluentAdd(no));
    }
}
