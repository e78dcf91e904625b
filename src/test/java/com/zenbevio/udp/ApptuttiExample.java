/*
 * Shows a game's call chain. Init's callback starts an inventory query over the catalog ids, the
 * query callback prints the products and purchase count and then buys gold, and the purchase
 * callback prints the result and sets done. The test thread meanwhile drains the main looper,
 * where every callback runs, for up to about 5 s. It asserts nothing, so it passes even if the
 * chain stops early.
 */
package com.zenbevio.udp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.zenbevio.udp.sdk.AppInfo;
import com.zenbevio.udp.sdk.InventoryInfo;
import com.zenbevio.udp.sdk.ProductInfo;
import com.zenbevio.udp.sdk.PurchaseCallback;
import com.zenbevio.udp.sdk.PurchaseInfo;
import com.zenbevio.udp.sdk.internal.ChannelHandler;
import com.zenbevio.udp.sdk.provider.ChannelProviderService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A game's part, on Robolectric as the Android host: init, query the inventory, then buy a product.
 * Run it with `mvn -q test -Dtest=ApptuttiExample`.
 */
@RunWith(RobolectricTestRunner.class)
public class ApptuttiExample {
    /**
     * Set only by the purchase callback; ends the waiting loop.
     */
    private boolean done;

    @Test
    public void run() throws InterruptedException {
        Map<String, ProductInfo> catalog = new HashMap<>();
        catalog.put("gold", new ProductInfo().setProductId("gold").setItemType("inapp").setPrice("6")
                .setTitle("Gold").setDescription("100 gold").setConsumable(true));
        catalog.put("gem", new ProductInfo().setProductId("gem").setItemType("inapp").setPrice("30")
                .setTitle("Gem").setDescription("10 gems").setConsumable(true));
        ChannelHandler handler = new ChannelHandler(new AppInfo("example-client", "example-app-key"), catalog);
        final ChannelProviderService service = handler.getProviderService();

        final PurchaseCallback purchaseCallback = new PurchaseCallback() {
            @Override
            public void onPurchaseFinished(int resultCode, String message, PurchaseInfo purchaseInfo) {
                // Paying is never switched on here, so as in purchaseIsUnpaidByDefault the
                // purchase is expected to fail with a null purchaseInfo, and only the code and
                // message are printed.
                System.out.println("purchase: " + resultCode + " " + message
                        + (purchaseInfo == null ? "" : " " + purchaseInfo.getProductId() + " " + purchaseInfo.getGameOrderId()));
                done = true;
            }

            @Override
            public void onQueryInventoryFinished(int resultCode, String message, InventoryInfo inventoryInfo) {
                System.out.println("query: " + resultCode + " " + message);
                for (ProductInfo product : inventoryInfo.getProductInfos()) {
                    System.out.println("  " + product.getProductId() + " " + product.getTitle() + " " + product.getPrice());
                }
                System.out.println("  purchases: " + inventoryInfo.getPurchaseInfos().size());
                // Passes this same callback, so the purchase result comes back to
                // onPurchaseFinished above.
                service.purchase("gold", "example-payload", this);
            }

            @Override
            public void onConsumeFinished(int resultCode, String message, PurchaseInfo purchaseInfo) {
            }
        };
        service.init(Robolectric.buildActivity(Activity.class).get(), (resultCode, message, userId, extension) -> {
            System.out.println("init: " + resultCode + " " + message);
            // Queried only inside init's callback, so the query starts after init has reported.
            // HashMap key order is not fixed, so the ids may come in any order.
            service.queryInventory(new ArrayList<>(catalog.keySet()), purchaseCallback);
        });
        for (int i = 0; i < 500 && !done; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
