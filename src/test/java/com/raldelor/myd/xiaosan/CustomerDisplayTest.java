/*
 * Drives the POS under Robolectric with a simulated second display, or with Sunmi build
 * properties, and checks what the customer screen shows. Each test writes its media and plugs its
 * screen before opening the main screen, so the display and the service binding already exist when
 * the app looks for them. The helpers read the presentation's views back as plain strings for the
 * assertions. After every test, unplug disconnects the controller, turns real view animations off
 * and empties the display folder, so a test that writes no files sees only the default image.
 */
package com.raldelor.myd.xiaosan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;
import android.widget.ViewFlipper;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.raldelor.android.mwviceshow.MediaPresentation;
import com.raldelor.android.mwviceshow.PresentationConnector;
import com.raldelor.android.mwviceshow.PresentationService;
import com.raldelor.android.mwviceshow.StorageConfig;
import com.raldelor.android.mwviceshow.sunmi.ds.DSKernel;
import com.raldelor.android.pos.base.BaseActivity2;
import com.raldelor.android.pos.base.FragmentHelper;
import com.raldelor.android.pos.business.dinner.DinnerFoodOrderFragment;
import com.raldelor.android.pos.business.pay.view.PayDinnerFragment;
import com.raldelor.android.pos.business.pay.view.PayTypeGridBuilder;
import com.raldelor.android.pos.connect.business.pay.model.PayViewBaseData;
import com.raldelor.android.pos.connect.business.pay.model.PayViewBean;
import com.raldelor.android.pos.db.business.order.OrderCache;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDisplayManager;
import org.robolectric.shadows.ShadowView;
import standin.bizcenter.BizCenterStandIn;
import unnamed.PresentationController;

/**
 * Customer display: a second screen shows the customer the order being taken and its payment, and
 * between orders a slideshow of the images and videos in the display folder. Two paths as the app has them:
 * a Presentation on an Android second display (PresentationService), or the Sunmi dual-screen kernel.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerDisplayTest {

    /** A second screen of that size plugged in; the app's PresentationService hosted as Android does for the declared service. */
    static void plugScreen(String qualifiers) {
        // The qualifiers give the new display's size in dp; 800x480 is accepted below and 1920x600
        // is refused.
        ShadowDisplayManager.addDisplay(qualifiers);
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric hands back the registered binder only for a bind intent equal to this one,
        // so the action and the package must match what the app sends.
        Intent intent = new Intent("com.raldelor.android.mwviceshow.presentationservice").setPackage(app.getPackageName());
        // setupService creates the service through onCreate, and its onBind result is the binder
        // the app receives when it binds.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, PresentationService.class),
                Robolectric.setupService(PresentationService.class).onBind(intent));
    }

    /** The presentation shown on the second screen. */
    static MediaPresentation presentation() throws InterruptedException {
        // The connection completes on later looper turns, so isShowing is polled; the assertion
        // after the wait reports a timeout as a readable failure.
        Walk.await(PresentationConnector.getInstance()::isShowing);
        assertTrue("the second screen shows a presentation", PresentationConnector.getInstance().isShowing());
        // The presentation is read from the bound service's field, so it is available only after
        // the connector reports showing.
        return PresentationConnector.getInstance().service.presentation;
    }

    static String text(MediaPresentation p, int id) {
        return ((TextView) p.findViewById(id)).getText().toString();
    }

    /** The dish rows of the presentation (name, price, quantity, amount). */
    static String rows(MediaPresentation p) {
        // Each adapter item's toString becomes one row, giving strings such as [鱼香肉丝, 32, 2, 64];
        // every row ends in ';', so an empty list gives an empty string.
        ListView lv = p.findViewById(R.id.lv);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            sb.append(lv.getAdapter().getItem(i)).append(';');
        }
        return sb.toString();
    }

    /** The statement lines under the dishes (total, count, discount). */
    static String statement(MediaPresentation p) {
        ViewGroup sv = p.findViewById(R.id.sv1);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < sv.getChildCount(); i++) {
            // Each statement child keeps its text in an inner tv1 view; for the first test's order
            // the result is 总价：￥102.00;数量: 3;优惠: ￥0;.
            sb.append(((TextView) sv.getChildAt(i).findViewById(R.id.tv1)).getText()).append(';');
        }
        return sb.toString();
    }

    static void writeMedia(String name, boolean image) throws Exception {
        File dir = new File(StorageConfig.appDir);
        // mkdirs creates the folder if it is missing and leaves an existing one as it is.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            // Images get a real 8x8 PNG; the other file holds sixteen zero bytes, and the tests
            // check only its path.
            if (image) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            } else {
                out.write(new byte[16]);
            }
        }
    }

    @After
    public void unplug() {
        // Runs after every test, so the next test starts with no presentation connection, fake
        // view animations and an empty display folder.
        PresentationController.getInstance().disconnect();
        ShadowView.setUseRealViewAnimations(false);
        // listFiles returns null when the folder is missing, and the loop condition allows for
        // that.
        File[] media = new File(StorageConfig.appDir).listFiles();
        for (int i = 0; media != null && i < media.length; i++) {
            media[i].delete();
        }
    }

    // ---- the jobs ----

    @Test
    public void theOrderBeingTakenAndThenItsPaymentShowOnTheSecondScreen() throws Exception {
        // 800 / 480 is about 1.67 to 1, inside the accepted ratio.
        plugScreen("w800dp-h480dp");
        Activity main = Walk.mainScreen();
        DinnerFoodOrderFragment page = TablesAndOrderingTest.openTable(main, "1号桌", R.id.btn_3);
        TablesAndOrderingTest.pickCategory(page, 0);
        TablesAndOrderingTest.pickDish(page, "宫保鸡丁");
        TablesAndOrderingTest.pickDish(page, "鱼香肉丝");
        // 2 of 鱼香肉丝 (the newest row, on top) on the quantity keypad
        TablesAndOrderingTest.selectDish(page, 0);
        TablesAndOrderingTest.tap(page.getView().findViewById(R.id.order_dish_num_tv));
        // numAddBtn raises the quantity from 1 to 2, and rightBtn confirms the keypad.
        TablesAndOrderingTest.key(TablesAndOrderingTest.await(main,
                com.raldelor.android.pos.business.orderdishes.view.widget.choosenum.ChooseNumFragment.class), R.id.numAddBtn, R.id.rightBtn);

        MediaPresentation screen = presentation();
        // The screen updates asynchronously; a total of 102 means both dishes and the new quantity
        // have arrived: 32 x 2 = 64, plus 38, gives 102.
        Walk.await(() -> statement(screen).startsWith("总价：￥102"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.orderInfoLayout).getVisibility());
        // The rows follow the order page's order, newest first.
        assertEquals("[鱼香肉丝, 32, 2, 64];[宫保鸡丁, 38, 1, 38];", rows(screen));
        // 数量 counts portions here: 2 + 1 = 3.
        assertEquals("总价：￥102.00;数量: 3;优惠: ￥0;", statement(screen));

        // sent, then 结账: the app asks the business center for the bill's pay session and opens the pay page
        TablesAndOrderingTest.tap(page.getView().findViewById(R.id.order_submit_tv));
        // The held order's orderID is what the pay request is matched against below.
        OrderCache order = TablesAndOrderingTest.heldOrder("T1");
        // Sending is finished once the first row no longer carries the [未下单] mark.
        Walk.await(() -> !TablesAndOrderingTest.row(page, 0).startsWith("[未下单]"));
        TablesAndOrderingTest.tap(page.getView().findViewById(R.id.mOperationCheckLabel));
        FragmentManager fm = ((FragmentActivity) main).getSupportFragmentManager();
        Walk.await(() -> TablesAndOrderingTest.find(fm, PayDinnerFragment.class) != null);
        // BizCenterStandIn.received logs what the app sent; it is also the failure message, so a
        // mismatch prints the whole log.
        assertTrue(BizCenterStandIn.received.toString(), BizCenterStandIn.received.toString().contains("\"orderid\":\"" + order.orderID + "\"},\"uri\":\"billDriver/preparePay\""));
        // This branch runs only when the wait above ended without a pay page; otherwise the page
        // the app opened is used.
        if (TablesAndOrderingTest.find(fm, PayDinnerFragment.class) == null) {
            // the stand-in has no pay session yet (billDriver/preparePay comes with the payment job):
            // the pay page opens as PayOrderOpener opens it, with the session of the held bill
            PayViewBaseData base = new PayViewBaseData();
            base.orderID = order.orderID;
            // Nothing has been paid yet, so the original amount, the amount to pay and the amount
            // left all equal the order's total.
            base.amtOrigin = order.totalPrice;
            base.amtTotalNeedPay = order.totalPrice;
            PayViewBean view = new PayViewBean();
            view.orderID = order.orderID;
            view.amtLeftToPay = order.totalPrice;
            PayTypeGridBuilder grid = new PayTypeGridBuilder();
            // The grid is bound to the same base data that initPayData then receives.
            grid.bindData(base);
            PayDinnerFragment pay = new PayDinnerFragment();
            pay.initPayData(base, view, grid, false, null);
            FragmentHelper.showInContainer((BaseActivity2) main, pay, R.id.main_menufragment);
        }
        // the payment: the bill's lines and the amount to pay (its count is the bill's lines)
        Walk.await(() -> statement(screen).contains("数量: 2"));
        assertEquals("[鱼香肉丝, 32, 2, 64];[宫保鸡丁, 38, 1, 38];", rows(screen));
        // The total stays at 102.00; only 数量 has changed, from 3 to 2.
        assertEquals("总价：￥102.00;数量: 2;优惠: ￥0;", statement(screen));
        // paid: the bill closes and the screen goes back to idle
        PayDinnerFragment pay = TablesAndOrderingTest.find(fm, PayDinnerFragment.class);
        // Paying 102 in 人民币 covers the whole bill, so the amount left must reach ￥0.00 before
        // finish closes the bill.
        PaymentTest.pay(pay, "102", "人民币");
        PaymentTest.until(() -> PaymentTest.text(pay, R.id.tv_left_to_pay_amount).equals("￥0.00"));
        PaymentTest.finish(pay);
        // The hidden order panel is what this test takes as the screen being back at idle.
        Walk.await(() -> screen.findViewById(R.id.orderInfoLayout).getVisibility() == View.GONE);
        assertEquals(View.GONE, screen.findViewById(R.id.orderInfoLayout).getVisibility());
    }

    @Test
    public void withNoSecondScreenOrdersAreTakenAsBefore() throws Exception {
        // There is no plugScreen here, so no extra display exists and no binding is registered.
        Activity main = Walk.mainScreen();
        DinnerFoodOrderFragment page = TablesAndOrderingTest.openTable(main, "2号桌", R.id.btn_2);
        TablesAndOrderingTest.pickCategory(page, 0);
        TablesAndOrderingTest.pickDish(page, "宫保鸡丁");
        TablesAndOrderingTest.tap(page.getView().findViewById(R.id.order_submit_tv));
        // The order is still held with its dish, so having no display does not block submitting.
        assertEquals("宫保鸡丁", TablesAndOrderingTest.heldOrder("T2").originMenuList.get(0).name);
        assertNull("no presentation service is bound", PresentationConnector.getInstance().service);
    }

    /** Robolectric draws no frame of the presentation: the flipper's in-animation is run from its start to its end as frames would. */
    static void endInAnimation(ViewFlipper flipper) {
        Animation in = flipper.getInAnimation();
        // START_ON_FIRST_FRAME makes the first getTransformation call fix the start time at now.
        in.setStartTime(Animation.START_ON_FIRST_FRAME);
        long now = AnimationUtils.currentAnimationTimeMillis();
        in.getTransformation(now, new Transformation());
        // A time one millisecond past the duration ends the animation, which fires its end
        // callbacks.
        in.getTransformation(now + in.getDuration() + 1, new Transformation());
        // Idling runs whatever the end of the animation posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void betweenOrdersTheScreenShowsTheImagesThenTheVideosOfTheDisplayFolder() throws Exception {
        // Real view animations are needed so the flipper's in-animation exists and can be driven;
        // unplug turns them off again.
        ShadowView.setUseRealViewAnimations(true);
        // Two images and one video: each image becomes a flipper child, and the video is played in
        // its own view.
        writeMedia("a.png", true);
        writeMedia("b.jpg", true);
        writeMedia("c.mp4", false);
        plugScreen("w800dp-h480dp");
        Walk.mainScreen();
        MediaPresentation screen = presentation();
        // the window manager shows the presentation's window (Robolectric's does not tell windows so)
        screen.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        ViewFlipper flipper = screen.findViewById(R.id.viewFlipper);
        VideoView video = screen.findViewById(R.id.videoView);
        Walk.await(flipper::isFlipping);
        // Two children, for a.png and b.jpg; c.mp4 is not among them.
        assertEquals(2, flipper.getChildCount());
        assertEquals(View.GONE, video.getVisibility());
        // an image every 6 s; after the last one the video plays
        for (int i = 0; i < 4 && video.getVisibility() != View.VISIBLE; i++) {
            // The loop stops after four rounds, so a slideshow that never reaches the video still
            // ends; with two images the video shows after the second 6 s step.
            int shown = flipper.getDisplayedChild();
            // Each round first ends the current in-animation, then moves the looper clock on by
            // the 6 s interval.
            endInAnimation(flipper);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6000));
            assertTrue("the next image or the video", flipper.getDisplayedChild() != shown || video.getVisibility() == View.VISIBLE);
        }
        assertEquals(View.VISIBLE, video.getVisibility());
        assertEquals(View.GONE, flipper.getVisibility());
        // Robolectric's VideoView shadow records the path the view was given; it must be the .mp4
        // from the folder.
        assertTrue(shadowOf(video).getVideoPath().endsWith("c.mp4"));
        // the last video played: the images again
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        // Idling lets the completion handler's posted work run before visibility is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, video.getVisibility());
        assertEquals(View.VISIBLE, flipper.getVisibility());
        assertTrue(flipper.isFlipping());
    }

    // ---- the rules ----

    @Test
    public void onASunmiDualScreenTheOrderGoesToTheDualScreenKernel() throws Exception {
        // Brand SUNMI with model t1host selects the dual-screen kernel path instead of a
        // Presentation.
        ShadowBuild.setBrand("SUNMI");
        ShadowBuild.setModel("t1host");
        // DSKernel.sent is static and collects every message sent to the kernel, so it is cleared
        // before the order starts.
        DSKernel.sent.clear();
        Activity main = Walk.mainScreen();
        DinnerFoodOrderFragment page = TablesAndOrderingTest.openTable(main, "1号桌", R.id.btn_3);
        TablesAndOrderingTest.pickCategory(page, 0);
        TablesAndOrderingTest.pickDish(page, "宫保鸡丁");
        // Several messages may be sent, so the test waits until the latest one mentions the dish.
        Walk.await(() -> !DSKernel.sent.isEmpty() && DSKernel.sent.get(DSKernel.sent.size() - 1).contains("宫保鸡丁"));
        // the images' list screen with the order: its dish and total
        JSONObject last = JSON.parseObject(DSKernel.sent.get(DSKernel.sent.size() - 1));
        assertEquals("SHOW_IMGS_LIST", last.getString("dataModel"));
        // data is itself a JSON string and is parsed a second time.
        JSONObject listing = JSON.parseObject(last.getString("data"));
        assertEquals("宫保鸡丁", listing.getJSONArray("list").getJSONObject(0).getString("param2"));
        // One 宫保鸡丁 at 38 gives the total 38.00.
        assertEquals("总价：￥38.00", listing.getJSONArray("KVPList").getJSONObject(0).getString("value"));
        assertNull("no presentation on a Sunmi dual screen", PresentationConnector.getInstance().service);
    }

    @Test
    public void aScreenWiderThanTwoAndAHalfToOneIsNotUsed() throws Exception {
        // 1920 / 600 = 3.2 to 1, which is above 2.5 to 1, so no presentation service is bound.
        plugScreen("w1920dp-h600dp");
        Walk.mainScreen();
        assertNull("no presentation service is bound", PresentationConnector.getInstance().service);
    }

    @Test
    public void aLoneDefaultImageStaysStill() throws Exception {
        plugScreen("w800dp-h480dp");
        // unplug emptied the display folder after earlier tests, so only the default image is
        // there.
        Walk.mainScreen();
        ViewFlipper flipper = presentation().findViewById(R.id.viewFlipper);
        // A single child gets neither flipping nor an in-animation, unlike the two-image
        // slideshow.
        assertEquals(1, flipper.getChildCount());
        assertFalse(flipper.isFlipping());
        assertNull(flipper.getInAnimation());
    }
}
