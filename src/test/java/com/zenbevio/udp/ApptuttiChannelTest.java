/*
 * Drives the APPTUTTI channel end to end through ChannelProviderService on Robolectric. Each test
 * builds a new ChannelHandler, and so a new ApptuttiProviderService with no cache, then runs each
 * operation through call(). call() waits for the Recorder to receive a result code by sleeping and
 * draining the main looper. Purchases fail unless buy() has switched ApptuttiSDK paying on, and
 * unpaid() switches it off after every test so no test inherits it.
 */
package com.zenbevio.udp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;

import com.apptutti.sdk.ApptuttiSDK;
import com.zenbevio.udp.apptutti.IapHelper;
import com.zenbevio.udp.sdk.AppInfo;
import com.zenbevio.udp.sdk.InitCallback;
import com.zenbevio.udp.sdk.InventoryInfo;
import com.zenbevio.udp.sdk.ProductInfo;
import com.zenbevio.udp.sdk.PurchaseCallback;
import com.zenbevio.udp.sdk.PurchaseInfo;
import com.zenbevio.udp.sdk.ResultCode;
import com.zenbevio.udp.sdk.internal.ChannelHandler;
import com.zenbevio.udp.sdk.provider.ChannelProviderService;
import com.zenbevio.udp.sdk.provider.apptutti.ApptuttiHelper;
import com.zenbevio.udp.sdk.provider.apptutti.ApptuttiPurchase;
import com.zenbevio.udp.sdk.rest.OrderCheckRequest;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Each test inits its own channel, so the stand-in gives it a user of its own.
 */
@RunWith(RobolectricTestRunner.class)
public class ApptuttiChannelTest {
    /**
     * The same two ids as newHandler's catalog, so a query covers the whole catalog.
     */
    private static final List<String> PRODUCT_IDS = Arrays.asList("gold", "gem");

    /**
     * Replaced by init() or newHandler() in each test; service() reads it, so it must be set
     * first.
     */
    private ChannelHandler handler;

    /** Records the result that the game's callback received. */
    private static class Recorder implements InitCallback, PurchaseCallback {
        /**
         * Null until a callback arrives. call() polls it, so every callback path sets it last,
         * after purchaseInfo or inventoryInfo.
         */
        Integer resultCode;
        String message;
        PurchaseInfo purchaseInfo;
        InventoryInfo inventoryInfo;

        @Override
        public void onInitFinished(int resultCode, String message, String userId, String extension) {
            this.resultCode = resultCode;
            this.message = message;
        }

        @Override
        public void onPurchaseFinished(int resultCode, String message, PurchaseInfo purchaseInfo) {
            // A purchase result records the same fields as a consume result.
            onConsumeFinished(resultCode, message, purchaseInfo);
        }

        @Override
        public void onQueryInventoryFinished(int resultCode, String message, InventoryInfo inventoryInfo) {
            this.inventoryInfo = inventoryInfo;
            onInitFinished(resultCode, message, null, null);
        }

        @Override
        public void onConsumeFinished(int resultCode, String message, PurchaseInfo purchaseInfo) {
            this.purchaseInfo = purchaseInfo;
            onInitFinished(resultCode, message, null, null);
        }
    }

    @After
    public void unpaid() {
        // Paying stays on from buy() until this runs, so later purchases in the same test pay too.
        ApptuttiSDK.getInstance().setPayingForTests(false);
    }

    private ChannelProviderService service() {
        return handler.getProviderService();
    }

    private ChannelHandler newHandler(String appKey) {
        Map<String, ProductInfo> catalog = new HashMap<>();
        catalog.put("gold", new ProductInfo().setProductId("gold").setItemType("inapp").setPrice("6")
                .setTitle("Gold").setDescription("100 gold").setConsumable(true));
        catalog.put("gem", new ProductInfo().setProductId("gem").setItemType("inapp").setPrice("30")
                .setTitle("Gem").setDescription("10 gems").setConsumable(true));
        // client-1 is the client id that paidPurchaseGivesPurchaseInfo expects inside the order
        // query token.
        return new ChannelHandler(new AppInfo("client-1", appKey), catalog);
    }

    /** Runs one operation and waits for its callback on the main looper. */
    private static Recorder call(Consumer<Recorder> operation) throws InterruptedException {
        Recorder recorder = new Recorder();
        operation.accept(recorder);
        // Up to 500 rounds of 10 ms, about 5 s. The sleep gives work on other threads, such as
        // init's background thread, time to post, and idle() runs whatever has been posted on the
        // main looper, where the callback fires.
        for (int i = 0; i < 500 && recorder.resultCode == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("no callback", recorder.resultCode);
        return recorder;
    }

    private Recorder init(String appKey) throws InterruptedException {
        // Set before call() so service() uses this handler's fresh provider; a second init() in
        // the same test replaces the first.
        handler = newHandler(appKey);
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        return call(r -> service().init(activity, r));
    }

    private PurchaseInfo buy(String productId, String developerPayload) throws InterruptedException {
        // Without this the purchase fails, as purchaseIsUnpaidByDefault shows.
        ApptuttiSDK.getInstance().setPayingForTests(true);
        Recorder purchased = call(r -> service().purchase(productId, developerPayload, r));
        assertEquals(ResultCode.SDK_PURCHASE_SUCCESS, (int) purchased.resultCode);
        return purchased.purchaseInfo;
    }

    @Test
    public void initSucceedsWithAppKey() throws Exception {
        assertEquals(ResultCode.SDK_INIT_SUCCESS, (int) init("app-key").resultCode);
    }

    @Test
    public void initFailsWithEmptyAppKey() throws Exception {
        Recorder recorder = init("");
        assertEquals(ResultCode.SDK_INIT_ERROR, (int) recorder.resultCode);
        assertEquals("app key is empty", recorder.message);
    }

    @Test
    public void operationsBeforeInitThrow() {
        // No init: the provider's cache is still null, and all three operations are expected to
        // throw IllegalStateException rather than report through the callback.
        handler = newHandler("app-key");
        // A minimal PurchaseInfo whose channel JSON is an empty object, just enough to call
        // consumePurchase.
        PurchaseInfo purchaseInfo = new PurchaseInfo.Builder("gold", "order-1").storePurchaseJsonString("{}").build();
        assertThrows(IllegalStateException.class, () -> service().purchase("gold", "payload", new Recorder()));
        assertThrows(IllegalStateException.class, () -> service().queryInventory(PRODUCT_IDS, new Recorder()));
        assertThrows(IllegalStateException.class, () -> service().consumePurchase(purchaseInfo, new Recorder()));
    }

    @Test
    public void queryGivesCatalogProductsAndPaidPurchase() throws Exception {
        init("app-key");
        PurchaseInfo bought = buy("gold", "payload-1");
        Recorder recorder = call(r -> service().queryInventory(PRODUCT_IDS, r));
        assertEquals(ResultCode.SDK_QUERY_INVENTORY_SUCCESS, (int) recorder.resultCode);
        List<ProductInfo> products = recorder.inventoryInfo.getProductInfos();
        // Both catalog products come back, each priced as its catalog price with the currency
        // appended: gold's "6" becomes "6CNY" and gem's "30" becomes "30CNY".
        assertEquals(2, products.size());
        for (ProductInfo product : products) {
            assertEquals("CNY", product.getCurrency());
            assertEquals(handler.getCatalog().get(product.getProductId()).getPrice() + "CNY", product.getPrice());
        }
        PurchaseInfo purchase = recorder.inventoryInfo.getPurchaseInfos().get(0);
        // The one paid, unconsumed purchase is listed, matched to the buy by game order id and
        // payload.
        assertEquals(1, recorder.inventoryInfo.getPurchaseInfos().size());
        assertEquals(bought.getGameOrderId(), purchase.getGameOrderId());
        assertEquals("payload-1", purchase.getDeveloperPayload());
    }

    @Test
    public void purchaseIsUnpaidByDefault() throws Exception {
        init("app-key");
        Recorder recorder = call(r -> service().purchase("gold", "payload-1", r));
        assertEquals(ResultCode.SDK_PURCHASE_FAILED, (int) recorder.resultCode);
        assertNull(recorder.purchaseInfo);
    }

    @Test
    public void paidPurchaseGivesPurchaseInfo() throws Exception {
        init("app-key");
        PurchaseInfo purchase = buy("gold", "payload-1");
        assertEquals("gold", purchase.getProductId());
        assertEquals("payload-1", purchase.getDeveloperPayload());
        // The token is Base64 without line wraps over UTF-8 JSON. Its cpOrderId is the purchase's
        // game order id, and clientId comes from newHandler's AppInfo.
        JSONObject token = new JSONObject(new String(Base64.decode(purchase.getOrderQueryToken(), Base64.NO_WRAP), "UTF-8"));
        assertEquals(purchase.getGameOrderId(), token.getString("cpOrderId"));
        assertEquals("client-1", token.getString("clientId"));
    }

    @Test
    public void consumeTakesItsOwnPurchaseOnce() throws Exception {
        init("app-key");
        PurchaseInfo gold = buy("gold", "payload-gold");
        PurchaseInfo gem = buy("gem", "payload-gem");
        PurchaseInfo secondGold = buy("gold", "payload-gold-2");
        // Three purchases, two of them gold: consuming gem and the second gold leaves only the
        // first gold, so consume removes a single purchase by its order, not every purchase of a
        // product id.
        for (PurchaseInfo bought : Arrays.asList(gem, secondGold)) {
            Recorder consumed = call(r -> service().consumePurchase(bought, r));
            assertEquals(ResultCode.SDK_CONSUME_PURCHASE_SUCCESS, (int) consumed.resultCode);
            assertEquals(bought.getProductId(), consumed.purchaseInfo.getProductId());
            // The consumed purchase's store JSON still carries the payload given at purchase time,
            // under the key developerPayload.
            assertEquals(bought.getDeveloperPayload(), new JSONObject(consumed.purchaseInfo.getStorePurchaseJsonString()).getString("developerPayload"));
        }
        Recorder queried = call(r -> service().queryInventory(PRODUCT_IDS, r));
        assertEquals(1, queried.inventoryInfo.getPurchaseInfos().size());
        assertEquals(gold.getGameOrderId(), queried.inventoryInfo.getPurchaseInfos().get(0).getGameOrderId());
        // A purchase already consumed cannot be consumed again: failure, with no PurchaseInfo.
        Recorder again = call(r -> service().consumePurchase(gem, r));
        assertEquals(ResultCode.SDK_CONSUME_PURCHASE_FAILED, (int) again.resultCode);
        assertNull(again.purchaseInfo);
    }

    @Test
    public void orderCheckCarriesThePayResult() throws Exception {
        init("app-key");
        PurchaseInfo purchase = buy("gold", "payload-1");
        OrderCheckRequest request = new OrderCheckRequest();
        // Fills checkData with JSON holding RESPONSE_CODE 0 and INAPP_PURCHASE_DATA as a string.
        // That string is itself JSON with the purchase's productId and cpOrderId and the keys
        // productName and extension.
        ApptuttiHelper.getInstance().setOrderCheckRequest(purchase, request);
        JSONObject checkData = new JSONObject(request.getCheckData());
        assertEquals(0, checkData.getInt("RESPONSE_CODE"));
        JSONObject payResult = new JSONObject(checkData.getString("INAPP_PURCHASE_DATA"));
        assertEquals("gold", payResult.getString("productId"));
        assertEquals(ApptuttiHelper.getInstance().purchaseInfo2Purchase(purchase).getCpOrderId(), payResult.getString("cpOrderId"));
        assertTrue(payResult.has("productName") && payResult.has("extension"));
    }

    @Test
    public void purchaseJsonRoundTripsAndMalformedGivesNull() {
        ApptuttiHelper helper = ApptuttiHelper.getInstance();
        ApptuttiPurchase purchase = new ApptuttiPurchase().setCpOrderId("cp-1").setGameOrderId("order-1")
                .setProductId("gold").setExtension("ext").setOriginPurchaseData("{}");
        // ApptuttiPurchase has no equals, so the round trip compares serialized JSON: writing,
        // reading and writing again must give the same string.
        ApptuttiPurchase read = helper.jsonString2Purchase(helper.purchase2JsonString(purchase));
        assertEquals(helper.purchase2JsonString(purchase), helper.purchase2JsonString(read));
        assertNull(helper.jsonString2Purchase("{not json"));
    }

    @Test
    public void debugLogOnlyWhileEnabled() throws Exception {
        try {
            // With debug on under GameTag, one init writes exactly one DEBUG line under that tag.
            // After switching it off, a second init must add none, so the count stays at one.
            IapHelper.enableDebugLog(true, "GameTag");
            init("app-key");
            assertEquals(1, debugLines("GameTag"));
            IapHelper.enableDebugLog(false);
            init("app-key");
            assertEquals(1, debugLines("GameTag"));
        } finally {
            // Switches debug logging back off, with the tag AppTuttiIapHelper, even when an
            // assertion fails.
            IapHelper.enableDebugLog(false, "AppTuttiIapHelper");
        }
    }

    private static long debugLines(String tag) {
        // Counts only DEBUG entries for the tag; other levels under it are ignored.
        return ShadowLog.getLogsForTag(tag).stream().filter(log -> log.type == Log.DEBUG).count();
    }
}
