/*
 * Clears flag B on the given b, empties its view e, then detaches e from the object access$4300
 * returns for e's context, passing any exception to x.d.
 */
package com.baidu.mobads.production.d;

class c implements Runnable {
   final b a;


   c(b interstitial) {
      this.a = interstitial;
   }

   @Override
   public void run() {
      this.a.x.d("remote Interstitial.removeAd");
      this.a.B = false;

      try {
         this.a.e.removeAllViews();
         b.access$4300(this.a, this.a.e.getContext()).removeView(this.a.e);
      } catch (Exception e) {
         this.a.x.d("Interstitial.removeAd", e);
      }
   }
}
