/*
 * Value type for a session-start event. Equality and hashing use the session data and app info
 * only, as the event type is the same constant for every instance.
 */
package unnamed;

public final class SessionEvent {
   public final SessionInfo sessionData;
   public final AppInfo applicationInfo;

   @Override
   public boolean equals(Object other) {
       if (this == other)
           return true;
       if (other instanceof SessionEvent) {
           SessionEvent event = (SessionEvent) other;
           return this.sessionData.equals(event.sessionData)
                   && this.applicationInfo.equals(event.applicationInfo);
       }
       return false;
   }

   @Override
   public int hashCode() {
       // Seeding the hash with the constant event type changes no equality: equal events still
       // hash the same, mixed by 31 at each step.
       int result = EventType.SESSION_START.hashCode();
       result *= 31;
       result += this.sessionData.hashCode();
       result *= 31;
       return result + this.applicationInfo.hashCode();
   }

   @Override
   public String toString() {
       // Output lists the constant event type along with the two fields.
       return "SessionEvent(eventType=" + EventType.SESSION_START + ", sessionData=" + this.sessionData + ", applicationInfo=" + this.applicationInfo + ")";
   }

   public SessionEvent(SessionInfo sessionData, AppInfo applicationInfo) {
      this.sessionData = sessionData;
      this.applicationInfo = applicationInfo;
   }
}
