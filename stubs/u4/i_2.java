// Stand-in for the ad SDK's triggered-event type (obfuscated u4.i_2) that SessionConfig's list holds.
package u4;

public class i_2 {
}
