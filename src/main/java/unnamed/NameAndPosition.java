/*
 * A mutable pair of a name and a position. Equality compares position first and then name, and the
 * hash mixes the same two fields, so equal objects hash alike; both methods call name's own
 * methods, so a null name throws once they reach it.
 */
package unnamed;

public final class NameAndPosition {
   public String name;
   public int position;

   @Override
   public final boolean equals(Object other) {
      boolean result = true;
      if (this == other) {
         result = true;
      } else {
         if (other instanceof NameAndPosition) {
            NameAndPosition that = (NameAndPosition)other;
            if (this.position == that.position) {
               result = this.name.equals(that.name);
            } else {
               result = false;
            }
         } else {
            result = false;
         }
      }

      return result;
   }

   @Override
   public final int hashCode() {
      return StringUtils.hashCodeOf(this.position) + this.name.hashCode() * 31;
   }
}
