/*
 * Splits the time between two instants into whole years, months, days, hours and minutes. It steps
 * a calendar forward from the earlier instant one unit at a time, largest unit first, and keeps no
 * state between calls.
 */
package jet.server2;

import anywheresoftware.b4a.BA;

import java.util.Calendar;

public class dateutils {
	public static Object getObject() {
		throw new RuntimeException("Code module does not support this method.");
	}
public static class _period{
public boolean IsInitialized;
public int Years;
public int Months;
public int Days;
public int Hours;
public int Minutes;
public void Initialize() {
IsInitialized = true;
Years = 0;
Months = 0;
Days = 0;
Hours = 0;
Minutes = 0;
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
// Years, months, days, hours and minutes from _start to _end (local calendar); negative when _end is before _start.
public static _period  _periodbetween(BA _ba,long _start,long _end) throws Exception{
_period _p = new _period();
_p.Initialize();
// Equal instants give all zeros.
int _sign = _start <= _end ? 1 : -1;
Calendar _c = Calendar.getInstance();
_c.setTimeInMillis(Math.min(_start, _end));
final int[] _fields = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE};
final int[] _count = new int[5];
// Each unit counts how many steps fit before the later instant, and the next unit works on what is
// left. For example, Jan 15 10:00 to Mar 20 08:30, with no clock change in between, gives 0 years,
// 2 months (Mar 15 10:00), 4 days (Mar 19 10:00), 22 hours and 30 minutes.
for (int _i = 0; _i < 5; _i++) {
while (true) {
Calendar _next = (Calendar) _c.clone();
_next.add(_fields[_i], 1);
if (_next.getTimeInMillis() > Math.max(_start, _end)) break;
_c = _next;
_count[_i]++;
}
}
_p.Years = _sign * _count[0];
_p.Months = _sign * _count[1];
_p.Days = _sign * _count[2];
_p.Hours = _sign * _count[3];
_p.Minutes = _sign * _count[4];
return _p;
}
public static String  _process_globals() throws Exception{
return "";
}
}
