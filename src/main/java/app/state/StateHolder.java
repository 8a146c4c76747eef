/*
 * Declares a holder whose current state is read with getCurrent and replaced by class with
 * setCurrent; two name constants are built at initialization from slices of the short table.
 */
package app.state;

public interface StateHolder<S> {
   short [] encrypted = {432
   , 434
   , 419
   , 404
   , 418
   , 421
   , 421
   , 434
   , 441
   , 419
   , 388
   , 419
   , 438
   , 419
   , 434
   , 1583
   , 1574
   , 1595
   , 1578
   , 1580
   , 1562
   , 1597
   , 1576
   , 1597
   , 1580};

   String GET_CURRENT_NAME = decrypt(0, 15, 471);
   String SET_CURRENT_NAME = decrypt(15, 25, 1609);

   /**
    * Result length is endIndex-beginIndex; each char is encrypted[beginIndex+i] XOR key.
    */
   private static String decrypt(final int beginIndex, final int endIndex, final int key) {
      char [] decr = new char[endIndex-beginIndex];
      for(int i=0;i<(endIndex-beginIndex);i++)
         decr[i] = (char)(encrypted[beginIndex+i] ^ key);
      return new String(decr);
   }

   S getCurrent();
   void setCurrent(Class<? extends S> state);
}
