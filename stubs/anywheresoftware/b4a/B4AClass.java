// Stand-in for the B4A runtime's B4AClass: the class modules, whose base ImplB4AClass holds the instance's BA.
package anywheresoftware.b4a;

public interface B4AClass {
    abstract class ImplB4AClass implements B4AClass {
        public BA ba;

        public boolean IsInitialized() {
            return ba != null;
        }

        /** The BA of the activity this instance works for (its own BA when it has none). */
        public BA getActivityBA() {
            BA a = ba.sharedProcessBA.activityBA == null ? null : ba.sharedProcessBA.activityBA.get();
            return ba.activity != null || a == null ? ba : a;
        }
    }
}
