package br.com.pi.util;

/**
 * Responsavel por criptografar conforme o método informado
 *
 */
public abstract class Criptografador {
	
	/**
	 * Criptografa uma mensagem
	 * 
	 * @param mensagem
	 * @return
	 * @throws CriptografadorException
	 */
	public abstract String criptografar(String mensagem) throws CriptografadorException;
	
	/**
	 * Descriptografa uma mensagem
	 * 
	 * @param mensagemCriptografada
	 * @return
	 * @throws CriptografadorException
	 */
	public abstract String descriptografar(String mensagemCriptografada) throws CriptografadorException;
	
	/**
	 * Criptografa uma mensagem
	 * 
	 * @param mensagem
	 * @return
	 * @throws CriptografadorException
	 */
	public abstract byte[] criptografar(byte[] mensagem) throws CriptografadorException;
	
	/**
	 * Descriptografa uma mensagem
	 * 
	 * @param mensagemCriptografada
	 * @return
	 * @throws CriptografadorException
	 */
	public abstract byte[] descriptografar(byte[] mensagemCriptografada) throws CriptografadorException;

	

	/**
	 *
	 * Converte bytes para string hexadecimal.<br>
	 * A String resultante possuirá o dobro de tamanho.<br>
	 * <br>
	 * Bythes -> String.<br>
	 * 100 -> 200
	 *
	 * @param entrada Bytes<br>
	 * @return String hexadecimal referente ao bytes.
	 */
	String byteParaStringHexadecimal(byte[] entrada) {
		StringBuffer strbuffer = new StringBuffer(entrada.length * 2);
		for (int i = 0; i < entrada.length; i++) {
			if ((entrada[i] & 0xff) < 0x10) {
				strbuffer.append("0");
			}
			strbuffer.append(Long.toString(entrada[i] & 0xff, 16));
		}
		return strbuffer.toString();
	}

	/**
	 *
	 * Converte string hexadecimal para bytes.<br>
	 * O array resultante possuirá a metade do tamanho.<br>
	 * <br>
	 * String -> Bytes.<br>
	 * 200 -> 100
	 *
	 * @param StringHex String hexadecimal a ser convertida<br>
	 * @return Bytes referente a String hexadecimal
	 */
	byte[] stringHexadecimalParaByte(String StringHex) {
		byte[] arrayDeBytes = new byte[StringHex.length() / 2];
		for (int i = 0; i < arrayDeBytes.length; i++) {
			arrayDeBytes[i] = (byte) Integer.parseInt(StringHex.substring(2 * i, 2 * i + 2), 16);
		}
		return arrayDeBytes;
	}
}
