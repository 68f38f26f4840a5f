/*
 * Holds a fixed reference to a TextInputFragment for the keyboard popup helper.
 */
package cn.com.garrivia.editimage.fragment.text;

public final class TextInputHandle {

  public final TextInputFragment owner;

  public TextInputHandle(TextInputFragment owner) {
    this.owner = owner;
  }
}
