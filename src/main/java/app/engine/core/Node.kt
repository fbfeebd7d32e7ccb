/*
 * Declares Node, an empty class with one type parameter, Base.
 */
package app.engine.core

class Node<Base>
