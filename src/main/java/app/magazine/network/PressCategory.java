/*
 * Fixed set of eight category constants, the last of them named undefined.
 */
package app.magazine.network;

public enum PressCategory {
    discover_press,
    salon_presse,
    comptoir_presse,
    hotel_presse,
    showcase,
    dakar_presse,
    myviapresse,
    undefined
}
