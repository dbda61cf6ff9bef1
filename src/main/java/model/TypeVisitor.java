/*
 * Double-dispatch callbacks for the three kinds of type: class, interface and exception.
 */
package model;

public
interface TypeVisitor{
  public void handleClass (Class clss);
  public void handleInterface (Interface interfce);
  public void handleException (ExceptionClass exceptionClass);
}
