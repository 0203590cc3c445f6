/*
 * Builds rewarded, interstitial and banner ad objects that all share one loader made from the game
 * id, and starts each load inside a Runnable handed to l_2.a. Rewarded and interstitial ads pass a
 * listener whose onAdLoaded stores the ad in the inherited map b under itemInfo.c(). Banners load
 * with a null listener and are never put in that map.
 */
package ads.scar;

import android.content.Context;
import android.widget.RelativeLayout;

import com.unity3d.scar.adapter.common.d_2;
import com.unity3d.scar.adapter.common.f_2;
import com.unity3d.scar.adapter.common.h_2;
import com.unity3d.scar.adapter.common.i_2;
import com.unity3d.scar.adapter.common.k_2;
import com.unity3d.scar.adapter.common.l_2;

import ads2.c_2;

import java.util.Map;

import kc0.e_2;
import kc0.g_2;

import lc0.b_2;

public class ScarAdapter extends k_2 implements f_2 {
   public jc0.a_2 loader;

   public ScarAdapter(d_2 gmaAdsFetcher, String gameId) {
      super(gmaAdsFetcher);
      // One loader per adapter; every ad built below, and the b_2 given to inherited field a,
      // receives this same instance.
      this.loader = new jc0.a_2(new fc0.a_2(gameId));
      this.a = new b_2(loader);
   }

   @Override
   public void g(final Context context, final c_2 itemInfo, h_2 rewardedAdCallback) {
      final e_2 rewardedAd = new e_2(context, this.loader, itemInfo, this.d, rewardedAdCallback);
      l_2.a(new Runnable() {
         @Override
         public void run() {
            rewardedAd.a(new gc0.b_2() {
               @Override
               public void onAdLoaded() {
                  // The ad enters the map only once onAdLoaded fires, so an ad whose load never
                  // completes is absent; a later ad with the same itemInfo.c() replaces the
                  // earlier one.
                  ScarAdapter.getRewardedAdMap(ScarAdapter.this).put(itemInfo.c(), rewardedAd);
               }
            });
         }
      });
   }

   @Override
   public void e(Context context, final c_2 itemInfo, i_2 interstitialAdCallback) {
      final g_2 interstitialAd = new g_2(context, this.loader, itemInfo, this.d, interstitialAdCallback);
      l_2.a(new Runnable() {
         @Override
         public void run() {
            interstitialAd.a(new gc0.b_2() {
               @Override
               public void onAdLoaded() {
                  ScarAdapter.getInterstitialAdMap(ScarAdapter.this).put(itemInfo.c(), interstitialAd);
               }
            });
         }
      });
   }

   @Override
   public void f(Context context, RelativeLayout bannerAdLayout, c_2 itemInfo, int width, int height, com.unity3d.scar.adapter.common.g_2 bannerAdCallback) {
      final kc0.c_2 bannerAd = new kc0.c_2(context, bannerAdLayout, this.loader, itemInfo, width, height, this.d, bannerAdCallback);
      l_2.a(new Runnable() {
         @Override
         public void run() {
            bannerAd.a(null);
         }
      });
   }

   /**
    * Both this and getInterstitialAdMap return field b, so rewarded and interstitial ads share one
    * map and one key space.
    */
   public static Map getRewardedAdMap(ScarAdapter adapter) {
      return adapter.b;
   }

   public static Map getInterstitialAdMap(ScarAdapter adapter) {
      return adapter.b;
   }
}
