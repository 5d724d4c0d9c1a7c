// Stand-in for the ad SDK's AdSize (obfuscated j4.g_2); here only the type SessionConfig names.
package j4;

public class g_2 {
}
