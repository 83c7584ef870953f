/*
 * Mutable complex number with double parts. multiply, add and subtract each return a new object
 * and leave both operands unchanged.
 */
package com.quasato.jt.util;

public class Complex
{
	public double real;    
    public double imag;   
    
    public Complex() 
    {
        real = 0;
        imag = 0;
    }
    
	public Complex(double r) 
	{
	        real = r;
	        imag = 0;
	}
	
    public int magnitude() 
    {
        // Rounds the modulus to the nearest int, so 3+4i gives 5.
        return (int)Math.round(Math.sqrt(real*real+imag*imag));
    }
    public Complex multiply(Complex b) 
    {
        Complex a = this;
        Complex temp = new Complex();
        // (a+bi)(c+di) = (ac-bd) + (ad+bc)i; for example, (1+2i)(3+4i) = -5+10i.
        temp.real = a.real*b.real - a.imag*b.imag;
        temp.imag = a.real*b.imag + a.imag*b.real;
        return temp;
    }

    public Complex add(Complex b) 
    {
        Complex a = this;
        Complex temp = new Complex();
        temp.real = a.real + b.real;
        temp.imag = a.imag + b.imag;
        return temp;
    }

    public Complex subtract(Complex b) 
    {
        Complex a = this;
        Complex temp = new Complex();
        temp.real = a.real - b.real;
        temp.imag = a.imag - b.imag;
        return temp;
    }
}
