/*
 * Declares lgsAuth, the single call an implementation uses to start LGS authentication.
 */
package cn.calnotra.im.login;

public interface ILgsLoginRequest {
   public void lgsAuth();
}
